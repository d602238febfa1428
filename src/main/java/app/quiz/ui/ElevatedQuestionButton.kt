/*
 * Draws a question button raised by 2dp, with its background and title style chosen by its status.
 * On each draw it sets the background, lets the parent draw, and then, for any status except
 * UNUSED, draws the title scaled to the button width. A USED button keeps the resource text
 * colour. Other statuses get a slightly smaller gray title.
 */
package app.quiz.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import util.RandomSource

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.button.InteractiveButton
import jp.co.renmeto.quiz_kit.view.challenge.button.QuestionButtonStatus

class ElevatedQuestionButton(context: Context, attrs: AttributeSet?) : InteractiveButton(context, attrs) {

    init {
        // dpToPx gives an Int, which is converted to float because elevation takes pixels as a
        // float.
        elevation = ScreenMetrics.dpToPx(2).toFloat()
    }

    private val bounds = Rect(0,0,0,0)

    override fun onDraw(canvas: Canvas) {
        // The text area is the whole view, refreshed on each draw so it follows size changes.
        bounds.set(0, 0, width, height)
        when (status){
            QuestionButtonStatus.USED -> setBackgroundResource(R.drawable.qk_challenge_user_io_button_used_background)
            else -> setBackgroundResource(R.drawable.qk_challenge_user_io_button_selected_background)
        }


        super.onDraw(canvas)
        if (status != QuestionButtonStatus.UNUSED) {
            if (buttonTitle.isBlank()) return
            // Example at width 100: a wide first character gives 50px and any other gives 60px. A
            // status other than USED then scales this by 0.94, so 60px becomes 56.4px.
            val horiScale = if (RandomSource.isWideCharacter(buttonTitle[0])) 0.5f else 0.6f
            paint.textSize = width * horiScale
            when (status){
                QuestionButtonStatus.USED -> paint.color = ContextCompat.getColor(context, R.color.qk_challenge_button_manual_question_input_button_textColor)
                else -> {
                    paint.textSize = (paint.textSize * 0.94).toFloat()
                    paint.color = Color.GRAY
                }
            }
            ScreenMetrics.drawText(canvas, buttonTitle, bounds, paint)
        }
    }
}
