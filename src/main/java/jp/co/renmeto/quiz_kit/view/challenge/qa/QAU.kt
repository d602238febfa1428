/*
 * Shared helpers for the QA input screen. They cover a question label looked up by quiz key, one
 * text and padding style applied to every input button, and the digit captions for a list of
 * buttons.
 */
package jp.co.renmeto.quiz_kit.view.challenge.qa

import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.Button
import jp.co.renmeto.quiz_kit.R

object QAU {

    /**
     * A null key, or any key not listed here, gets the same label as "quizqaangles_angle".
     */
    fun unitLabelFor(quiz: String?): String {
        return when (quiz) {
            "quizqaangles_angle" -> "なん度？"
            "quizqaangles_sequence" -> "いくつ？"
            "quizqaangles_area" -> "面積は？"
            else -> "なん度？"
        }
    }

    enum class ButtonBackgroundType {
        Normal, Lock, Hatena
    }

    fun styleButton(button: Button, textSize: Int) {
        button.setTextColor(Color.WHITE)
        // The text size is read as a pixel dimension and applied with COMPLEX_UNIT_PX, so it is
        // not scaled again.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, button.context.resources.getDimensionPixelSize(textSize).toFloat())
        button.setLines(1)
        button.setPadding(0, button.context.resources.getDimensionPixelOffset(R.dimen.qk_qa_icon_paddingTop), 0, 0)
        button.gravity = Gravity.CENTER
    }

    private val digits = arrayOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0")

    /** 数字ボタンに 1〜9, 0 を割り当てる */
    fun setDigits(buttons: List<Button>) {
        // Expects at most ten buttons, because index i reads digits[i]. With QAButtonInputView's
        // grid, the top row gets 1 to 5 and the bottom row gets 6 to 9, then 0.
        buttons.forEachIndexed { i, button -> button.text = digits[i] }
    }
}
