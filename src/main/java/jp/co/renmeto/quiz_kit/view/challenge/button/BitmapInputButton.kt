/*
 * Input button drawn from three bitmaps chosen by status, with its title drawn on top at a size
 * scaled to the button width. The bitmaps are decoded by the first instance and kept in the
 * companion for every later instance.
 */
package jp.co.renmeto.quiz_kit.view.challenge.button

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import util.RandomSource

class BitmapInputButton(context: Context, attrs: AttributeSet?)
    : InteractiveButton(context, attrs) {
    companion object {
        /**
         * Null until the first instance's init runs, and only assigned there.
         */
        private var sharedBitmaps: ButtonBitmaps? = null
    }

    private val bounds = Rect(0, 0, 0, 0)

    init {
        if (sharedBitmaps == null) {
            val selected = BitmapFactory.decodeResource(context.resources, R.drawable.qk_challenge_user_io_button_selected)
            val used = BitmapFactory.decodeResource(context.resources, R.drawable.qk_challenge_user_io_button_used)
            val unused = BitmapFactory.decodeResource(context.resources, R.drawable.qk_challenge_user_io_button_unused)
            sharedBitmaps = ButtonBitmaps(selected, used, unused)
        }
        paint.color = ContextCompat.getColor(context, R.color.qk_challenge_button_question_input_button_textColor)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        sharedBitmaps?.let { buttonBitmaps ->
            bounds.set(0, 0, width, height)
            buttonBitmaps.run {
                // USED and SELECTED have their own bitmaps, and UNUSED or any other status falls
                // back to unused.
                val bitmap = when (status) {
                    QuestionButtonStatus.USED -> used
                    QuestionButtonStatus.SELECTED -> selected
                    else -> unused
                }
                canvas.drawBitmap(bitmap, sourceRect, bounds, null)
            }
        }

        // Text is skipped for UNUSED buttons and blank titles, so buttonTitle[0] below always
        // exists.
        if (status != QuestionButtonStatus.UNUSED && buttonTitle.isNotBlank()) {
            // Text size follows the width: a 100 px button gets 50 px when the first character is
            // wide and 60 px otherwise.
            val fontScaleFactor = if (RandomSource.isWideCharacter(buttonTitle[0])) .5f else .6f
            paint.textSize = width * fontScaleFactor
            ScreenMetrics.drawText(canvas, buttonTitle, bounds, paint)
        }
    }
}
