/*
 * Draws a shooter answer button in three layers: the AnswerButton base draws first, then a bitmap
 * is stretched over the whole view, then the button title is drawn into the same area. The bitmap
 * is decoded once and kept in the companion object for every later instance. The destination
 * rectangle starts empty and is sized only in setRectAndLayout, so that call must come before
 * onDraw for anything to show.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shooter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.button.AnswerButton

/**
 * Answer button of the shooter challenge, drawn over a background bitmap shared by all instances.
 */
class ShooterButtonUserIOView2(
    context: Context,
    attrs: AttributeSet?
) : AnswerButton(context, attrs) {

    /**
     * Process-wide cache: every instance reads these two fields, and only a constructor writes
     * them.
     */
    companion object {
        private var cachedButtonBitmap: Bitmap? = null
        private var cachedBitmapBounds: Rect? = null
    }

    init {
        // Decoding runs only while the cache is empty, so later instances reuse the first bitmap.
        // If decoding returns null, the bounds fall back to 0x0, the cache stays null and the next
        // instance tries again. The source rect covers the whole bitmap, e.g. a 120x80 image gives
        // (0,0,120,80).
        if (cachedButtonBitmap == null) {
            cachedButtonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.qk_shooter_challenge_user_output_button_used)
            cachedBitmapBounds = ScreenMetrics.makeRect(
                0, 0,
                cachedButtonBitmap?.getWidth() ?: 0,
                cachedButtonBitmap?.getHeight() ?: 0
            )
        }
        // The dimension resource is read as whole pixels and converted to float for Paint.
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.qk_shooter_challenge_user_input_button_textSize).toFloat())

        // The app-wide typeface replaces the paint's default only when one is set.
        if (AppState.app.challengeTextTypeFace != null) {
            paint.setTypeface(AppState.app.challengeTextTypeFace)
        }

        isHiddenUninput = true
    }

    /**
     * Destination rect for the bitmap and title; it is all zero until setRectAndLayout fills it.
     */
    private val bounds = Rect()

    override fun getCancelSoundResourceID() = R.raw.qk_challenge_user_io_button_cancel

    /**
     * Empty override: calling spinBackward on this button does nothing.
     */
    override fun spinBackward() {
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bitmap and title are drawn only when both cached values exist, and always on top of
        // what the base class drew.
        cachedButtonBitmap?.let{ b ->
            cachedBitmapBounds?.let{ r ->
                canvas.drawBitmap(b, r, bounds, null)
                ScreenMetrics.drawText(canvas, buttonTitle, bounds, paint)
            }
        }
    }

    override fun setRectAndLayout(rect: Rect) {
        super.setRectAndLayout(rect)
        // The rect is refreshed from the view's width and height after the base call, so the
        // bitmap scales to the view's current size.
        bounds.set(0, 0, getWidth(), getHeight())
    }

}
