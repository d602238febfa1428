/*
 * Lays out a shuriken challenge's button grid, with output buttons in the upper region and input
 * buttons in the same grid pattern in a region below an index strip. Input buttons are
 * ShurikenInputButton views added as children owned by this view, while output buttons are
 * AnswerButton objects that are not added as children here. onLayout places both only once the two
 * lists hold their full counts, positioning the input and output buttons at the same index in
 * matching cells.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shuriken

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.button.AnswerButton
import jp.co.renmeto.quiz_kit.view.challenge.button.InputButton
import jp.co.renmeto.quiz_kit.view.challenge.button.InteractiveButton
import jp.co.renmeto.quiz_kit.view.challenge.button.OutputButton
import jp.co.renmeto.quiz_kit.view.challenge.button.QuestionButtonBaseUserIOView
import shurikenbutton.ShurikenInputButton

class ShurikenButtonUserIOView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : QuestionButtonBaseUserIOView(context, attrs, defStyle) {
    val defaultICol: Int = 5
    val defaultIRow: Int = 2
    val defaultOCol: Int = 5
    val defaultORow: Int = 2
    val indexHeight = context.resources.getDimensionPixelSize(
        R.dimen.qk_challenge_shuriken_question_index_layout_height
    )

    override fun createInputButtons(): ArrayList<InteractiveButton> {
        val buttons = ArrayList<InteractiveButton>(iNumOfButtons)
        for (i in 0 until iNumOfButtons) {
            val button: InteractiveButton = ShurikenInputButton(context)
            button.owner = this
            addView(button)
            buttons.add(button)
        }
        return buttons
    }

    override fun createOutputButtons(): ArrayList<AnswerButton> {
        val buttons = ArrayList<AnswerButton>(oNumOfButtons)
        for (i in 0 until oNumOfButtons) {
            val button: AnswerButton = AnswerButton(context)
            buttons.add(button)
        }
        return buttons
    }

    /**
     * This view has no input result effect, so both hooks do nothing.
     */
    override fun startInputResultEffect() {}
    override fun stopInputResultEffect() {}
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Returns early until both lists reach their full sizes, because the grid loop indexes
        // them directly.
        if (inputButtons.size != iNumOfButtons || outputButtons.size != oNumOfButtons) return
        val ww = r - l
        val uButtonBase = ScreenMetrics.scaleWidth(
            context.resources.getDimensionPixelSize(R.dimen.qk_challenge_shuriken_user_input_button_layout_height)
        )
        // upper half holds the output buttons, lower half (below the index strip) the input buttons
        val h = (b - t - indexHeight) / 2
        val outputRect = ScreenMetrics.makeRect(
            0, 0, ww, h
        )
        // The input region begins below the output region plus the index strip.
        val indexRect = ScreenMetrics.makeRect(
            0, outputRect.bottom + indexHeight, ww, h
        )
        val maxJ = iCol
        val maxI = iRow
        // Each gap is the width left over after the buttons, split into one more gap than there
        // are columns. With ww 1000, uButtonBase 150 and iCol 5, the gap is (1000 − 750) / 6 = 41
        // px. Vertical gaps follow the same rule within each half.
        val usableWidth = (ww - uButtonBase * maxJ) / (maxJ + 1)
        val usableHeight = (h - uButtonBase * maxI) / (maxI + 1)
        var outputButton: OutputButton
        var inputButton: InputButton
        for (i in 0 until maxI) for (j in 0 until maxJ) {
            // The index is row-major, i * iCol + j, so iRow * iCol must not exceed either list
            // size or the get throws.
            val buttonID = i * maxJ + j
            val outputUserButtonRect = ScreenMetrics.makeRect(
                outputRect.left + usableWidth * (j + 1) + uButtonBase * j, outputRect.top + usableHeight * (i + 1)
                            + uButtonBase * i, uButtonBase, uButtonBase
            )
            val inputUserButtonRect = ScreenMetrics.makeRect(
                indexRect.left + usableWidth * (j + 1) + uButtonBase * j, indexRect.top + usableHeight * (i + 1)
                            + uButtonBase * i, uButtonBase, uButtonBase
            )
            // These casts throw ClassCastException unless the elements are OutputButton and
            // InputButton.
            outputButton = outputButtons[buttonID] as OutputButton
            outputButton.setRectAndLayout(outputUserButtonRect)
            inputButton = inputButtons[buttonID] as InputButton
            inputButton.setRectAndLayout(inputUserButtonRect)
        }
    }

    init {
        answerToMaru = true
    }
}
