/*
 * Lays out the buttons in flowing lines, each button sized to its text, wrapping when a line would
 * pass the right edge. onLayout only works out the button height and the two areas: output above
 * and input below the center strip. Input buttons are flowed in setQuestionWithChallenge, and
 * output slots in layoutOutputButtons, which first sorts filled slots to the front. Because
 * answerToMaru is false, every complete answer is posted, whether right or wrong.
 */
package jp.co.renmeto.quiz_kit.view.challenge.button

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import app.util2.setBounds
import java.util.Collections
import java.util.Comparator
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

/**
 * 入力ボタンと出力ボタンを文字列の幅に合わせて並べ、幅を超えたら折り返すUserIOView
 */
class QuestionButtonFlexibleUserIOView(context: Context, attrs: AttributeSet):
    QuestionButtonBaseUserIOView(context, attrs) {

    private val maxRow: Int
    private val centerLayoutHeight: Int
    private val padding: Int

    private var buttonSize: Int = 0
    private var inputArea: Rect = Rect(0, 0, 0, 0)
    private var outputArea: Rect = Rect(0, 0, 0, 0)

    init {
        // maxRow sets how many lines of buttons must fit in each half.
        maxRow = context.resources.getInteger(R.integer.qk_challenge_button2_question_max_row)
        centerLayoutHeight = context.resources.getDimensionPixelSize(
            R.dimen.qk_challenge_question_index_center_layout_height)
        padding = context.resources.getDimensionPixelSize(R.dimen.qk_padding_s)
        answerToMaru = false
    }

    // region Lifecycle View
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val containerWidth = r - l

        val halfContainerHeight = (b - t - centerLayoutHeight) / 2
        // The button height is the smaller of the default size and the height that fits maxRow
        // lines with padding. For example, a 500 px half with 4 rows and 20 px padding gives (500
        // - 100) / 4 = 100 px.
        buttonSize = if ((halfContainerHeight - (maxRow+1) * padding) / maxRow
            < context.resources.getDimensionPixelSize(R.dimen.qk_button_size)) {
            (halfContainerHeight - (maxRow+1) * padding) / maxRow
        } else {
            context.resources.getDimensionPixelSize(R.dimen.qk_button_size)
        }

        // Both areas run from left 0 to containerWidth, with the output area on top and the input
        // area below the center strip.
        outputArea = ScreenMetrics.makeRect(
            0, 0, containerWidth, halfContainerHeight)
        inputArea = ScreenMetrics.makeRect(
            0, outputArea.bottom + centerLayoutHeight, containerWidth, halfContainerHeight)
    }

    override fun layoutOutputButtons() {
        // 入力済みの出力ボタンを先頭にして並べ、幅を超えたら折り返す
        Collections.sort(outputButtons, InputButtonOrderComparator)
        var x = outputArea.left + padding
        var y = outputArea.top + padding
        for (outputButton in outputButtons) {
            val btnWidth = outputButton.measureWidth(0, buttonSize)
            val rect = outputButton.rect
            rect.setBounds(x, y, btnWidth, buttonSize)
            // Wrapping is tested against inputArea.right, which equals outputArea.right. A wrapped
            // button moves to the area's left edge, one padding below the current line.
            if (rect.right > inputArea.right) {
                x = inputArea.left + padding
                y = rect.bottom + padding
                rect.offsetTo(x, y)
            }
            outputButton.setRectAndLayout(rect)
            x += padding + rect.width()
        }
    }

    override fun setQuestionWithChallenge(challenge: Challenge) {
        super.setQuestionWithChallenge(challenge)

        // Relies on onLayout having already set inputArea and buttonSize. Until then, both are
        // zero-sized.
        var x = inputArea.left + padding
        var y = inputArea.top + padding
        for (inputButton in inputButtons) {
            // Buttons with blank titles are skipped and take no room in the flow.
            if (inputButton.buttonTitle.isBlank()) continue
            val btnWidth = inputButton.measureWidth(0, buttonSize)
            val rect = inputButton.rect
            rect.setBounds(x, y, btnWidth, buttonSize)
            if (rect.right > inputArea.right) {
                x = inputArea.left + padding
                y = rect.bottom + padding
                rect.offsetTo(x, y)
            }
            inputButton.setRectAndLayout(rect)
            x += padding + rect.width()
        }

        owner?.contentView?.invalidate()
    }
    // endregion

    override fun createInputButtons(): List<InputButton> {
        val inputButtons = ArrayList<InputButton>(iNumOfButtons)
        for (i in 0 until iNumOfButtons) {
            val inputButton = TextInputButton(context, null)
            inputButton.owner = this
            this.addView(inputButton)
            inputButtons.add(inputButton)
        }
        return inputButtons
    }

    override fun createOutputButtons(): ArrayList<OutputButton> {
        val outputButtons = ArrayList<OutputButton>(oNumOfButtons)
        for (i in 0 until oNumOfButtons) {
            val outputButton = FlexibleOutputButtonView(context, null)
            outputButton.isHiddenUninput = true
            this.addView(outputButton)
            outputButtons.add(outputButton)
        }
        return outputButtons
    }

    /**
     * Orders filled slots before empty ones and treats every other pair as equal, so the sort
     * leaves their existing order unchanged.
     */
    object InputButtonOrderComparator : Comparator<OutputButton> {

        // 入力が済んでいるものは先
        fun compareByInputButton(lhs: OutputButton, rhs: OutputButton): Int {
            if (lhs.inputButton != null && rhs.inputButton == null) {
                return -1
            }
            if (rhs.inputButton != null && lhs.inputButton == null) {
                return 1
            }
            return 0
        }

        override fun compare(lhs: OutputButton, rhs: OutputButton): Int {
            return compareByInputButton(lhs, rhs)
        }
    }
}
