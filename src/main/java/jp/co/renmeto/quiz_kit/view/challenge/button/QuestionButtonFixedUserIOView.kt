/*
 * Places the input and output buttons in two matching fixed grids. Output slots go in the upper
 * half and input buttons in the lower half, with a central strip between them, and optional
 * answer-length bars span the slots the answer fills. onLayout redoes the placement each time, but
 * only once the lists built by onChallengeStart have their expected sizes. The bars are placed
 * after the buttons because they are measured from the slot rectangles.
 */
package jp.co.renmeto.quiz_kit.view.challenge.button

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

/**
 * 入力ボタンと出力ボタンを固定の格子状に並べるUserIOView
 */

class QuestionButtonFixedUserIOView(context: Context, attrs: AttributeSet) :
    QuestionButtonBaseUserIOView(context, attrs)
{

    private val centerLayoutHeight: Int
    private val showAnswerLengthBars: Boolean

    init {
        answerToMaru = true
        centerLayoutHeight = context.resources.getDimensionPixelSize(
            R.dimen.qk_challenge_question_index_center_layout_height)
        showAnswerLengthBars = context.resources.getBoolean(
            R.bool.qk_challenge_button_question_has_answer_length_bars)
    }

    // region Lifecycle View
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)

        // The lists are empty until onChallengeStart builds the buttons, so placement waits until
        // their sizes match the grid counts.
        if (inputButtons.size != iNumOfButtons || outputButtons.size != oNumOfButtons) {
            return
        }

        val containerWidth = r - l

        val inputButtonsLayoutHeight = context.resources.getDimensionPixelSize(
            R.dimen.qk_challenge_button_user_input_button_layout_height)
        val buttonSize = ScreenMetrics.scaleWidth(inputButtonsLayoutHeight)

        // Each half gets the height left over after the center strip. For example, 1400 px with a
        // 200 px strip gives 600 px per half. Answer slots sit in the top half and input buttons
        // below the strip.
        val questionAreaHeight = (b - t - centerLayoutHeight) / 2
        val answerAreaRect = ScreenMetrics.makeRect(0, 0, containerWidth, questionAreaHeight)
        val questionAreaRect = ScreenMetrics.makeRect(
            0, answerAreaRect.bottom + centerLayoutHeight, containerWidth, questionAreaHeight)

        // Free space is split into iCol + 1 equal gaps, edges included. For example, 1000 px
        // across 4 columns of 200 px leaves 200 px, so 40 px gaps put the columns at x 40, 280,
        // 520 and 760. Rows follow the same rule.
        val colWidth = containerWidth - iCol * buttonSize
        val colSpace = colWidth / (iCol + 1)
        val rowWidth = questionAreaHeight - iRow * buttonSize
        val rowSpace = rowWidth / (iRow + 1)

        for (i in 0 until iRow) {
            for (j in 0 until iCol) {
                val outputButtonLayoutX = colSpace + (colSpace + buttonSize) * j
                val outputButtonLayoutY = rowSpace + (rowSpace + buttonSize) * i
                val outputButtonRect = ScreenMetrics.makeRect(
                    answerAreaRect.left + outputButtonLayoutX,
                    answerAreaRect.top + outputButtonLayoutY,
                    buttonSize, buttonSize)

                val inputButtonLayoutX = colSpace + (colSpace + buttonSize) * j
                val inputButtonLayoutY = rowSpace + (rowSpace + buttonSize) * i
                val inputButtonRect = ScreenMetrics.makeRect(
                    questionAreaRect.left + inputButtonLayoutX,
                    questionAreaRect.top + inputButtonLayoutY,
                    buttonSize, buttonSize)
                // Output slots use the input grid's index. It stays in range because oNumOfButtons
                // equals iNumOfButtons with the grid sizes set in init.
                val index = i * iCol + j
                val outputButton = outputButtons[index]
                outputButton.setRectAndLayout(outputButtonRect)
                val inputButton = inputButtons[index]
                inputButton.setRectAndLayout(inputButtonRect)
            }
        }

        // Bars are repositioned after every layout because they follow the slot rectangles. With
        // no question, all bars are hidden.
        val answerLength = question?.normalizedAnswer?.length
        if (answerLength != null) {
            updateAnswerLengthBars(answerLength)
        } else {
            updateAnswerLengthBars(0)
        }
    }

    /**
     * Creates one bar per output row, as updateAnswerLengthBars requires. All bars share one
     * gradient, which uses the style's primary color when qkStyle is set and blue otherwise.
     */
    override fun createAnswerLengthBars(): List<View> {
        if (!showAnswerLengthBars) return super.createAnswerLengthBars()

        val answerLengthBarViews: MutableList<View> = ArrayList(oRow)
        var color = Color.BLUE
        qkStyle?.let {
            color = ContextCompat.getColor(context, it.primaryColorResID)
        }
        val backgroundDrawable =
            GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(color, Color.WHITE, color))
        for (i in 0 until oRow) {
            val view = View(context)
            view.background = backgroundDrawable
            this.addView(view)
            answerLengthBarViews.add(view)
        }
        return answerLengthBarViews
    }

    /**
     * Each input button gets this view as its owner and is added as a child so that onLayout can
     * place it.
     */
    override fun createInputButtons(): List<InputButton> {
        val inputButtons = ArrayList<InputButton>(iNumOfButtons)
        for (i in 0 until iNumOfButtons) {
            val inputButton = BitmapInputButton(context, null)
            inputButton.owner = this
            this.addView(inputButton)
            inputButtons.add(inputButton)
        }
        return inputButtons
    }

    override fun createOutputButtons(): List<OutputButton> {
        val outputButtons = ArrayList<OutputButton>(oNumOfButtons)
        for (i in 0 until oNumOfButtons) {
            val outputButton = FixedOutputButtonView(context, null)
            this.addView(outputButton)
            outputButtons.add(outputButton)
        }
        return outputButtons
    }
    // endregion
}
