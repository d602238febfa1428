/*
 * Answer button whose title colour is fixed once in init from the manual output colour resource,
 * and whose spin actions do nothing. The parent draws first. Then, for any status except UNUSED, a
 * non-blank title is drawn across the full view.
 */
package app.quiz.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import util.RandomSource

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.button.AnswerButton
import jp.co.renmeto.quiz_kit.view.challenge.button.QuestionButtonStatus

class ManualOutputButton(context: Context, attrs: AttributeSet?) : AnswerButton(context, attrs) {
    init {
        paint.color = ContextCompat.getColor(context, R.color.qk_challenge_button_manual_question_output_button_textColor)
    }

    private val bounds = Rect(0,0,0,0)
    /**
     * Both spin overrides are left empty, so spin requests on this button have no effect.
     */
    override fun spinForward() {}
    override fun spinBackward() {}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bounds.set(0, 0, width, height)
        if (status != QuestionButtonStatus.UNUSED) {
            if (buttonTitle.isBlank()) return
            // Example at width 100: a wide first character gives 80px text and any other gives
            // 90px.
            val horiScale = if (RandomSource.isWideCharacter(buttonTitle[0])) 0.8f else 0.9f
            paint.textSize = width * horiScale
            ScreenMetrics.drawText(canvas, buttonTitle, bounds, paint)
        }
    }
}
