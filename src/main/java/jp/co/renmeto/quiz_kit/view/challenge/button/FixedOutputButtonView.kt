/*
 * Draws an output button on a fixed grid cell. It skips drawing when the button is UNUSED and
 * otherwise draws the used or selected image stretched to the view. Any title is drawn on top at
 * 60% of the width. The three images are decoded once into a companion field and shared by every
 * instance.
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

/**
 * 格子状に並べる出力ボタン。入力待ちと入力済みを画像で描く
 */
class FixedOutputButtonView(context: Context, attrs: AttributeSet?) : AnswerButton(context, attrs) {
    companion object {
        /**
         * The bitmaps are decoded from the resources of the first instance's context and kept for
         * later instances.
         */
        private var sharedBitmaps: ButtonBitmaps? = null
    }

    /**
     * The bounds are reused on each draw so onDraw allocates no Rect.
     */
    private val bounds = Rect(0, 0, 0, 0)

    init {
        if (sharedBitmaps == null) {
            val selected = BitmapFactory.decodeResource(context.resources, R.drawable.qk_challenge_user_io_button_selected)
            val used = BitmapFactory.decodeResource(context.resources, R.drawable.qk_challenge_user_io_button_used)
            val unused = BitmapFactory.decodeResource(context.resources, R.drawable.qk_challenge_user_io_button_unused)
            sharedBitmaps = ButtonBitmaps(selected, used, unused)
        }
        // The text colour is set once here, and onDraw changes only the text size.
        paint.color = ContextCompat.getColor(context, R.color.qk_challenge_button_question_input_button_textColor)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // UNUSED draws nothing beyond super.onDraw.
        if (status == QuestionButtonStatus.UNUSED) return
        bounds.set(0, 0, width, height)
        sharedBitmaps?.run {
            // USED shows the used image and SELECTED the selected image, each scaled from
            // sourceRect to the full view.
            canvas.drawBitmap(if (status == QuestionButtonStatus.USED) used else selected, sourceRect, bounds, null)
        }
        if (buttonTitle.isNotBlank()) {
            // The text size follows the width: a 100 px button gets 60 px text.
            paint.textSize = width * .6f
            ScreenMetrics.drawText(canvas, buttonTitle, bounds, paint)
        }
    }
}
