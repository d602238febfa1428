/*
 * Draws one answer button for the shooter challenge: an input bitmap centered in the button, an
 * optional output bitmap below it, and the title text. setRectAndLayout computes the two drawing
 * rectangles that onDraw uses, so it has to run before the button can draw in the right place. The
 * bitmaps are decoded once and held in the companion object, where every instance shares them. The
 * two spin overrides play a quick full turn or a lasting fade-out.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shooter

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import app.util2.layoutToRect
import app.util2.setBounds
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.button.InteractiveButton
import jp.co.renmeto.quiz_kit.view.challenge.button.QuestionButtonStatus

class ShooterUserInputButton constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : InteractiveButton(context, attrs, defStyleAttr, defStyleRes) {
    private val inputLayoutWidth =
        context.resources.getDimensionPixelSize(R.dimen.qk_shooter_challenge_user_input_button_layout_width)
    private val inputLayoutHeight =
        context.resources.getDimensionPixelSize(R.dimen.qk_shooter_challenge_user_input_button_layout_height)
    private val outputLayoutHeight =
        context.resources.getDimensionPixelSize(R.dimen.qk_shooter_challenge_user_output_button_layout_height)
    private var inputRect = Rect()
    private var outputRect = Rect()
    var mAnimation: ObjectAnimator? = null

    override fun getInputSoundResourceID(): Int = R.raw.qk_challenge_user_io_button_input
    override fun getCancelSoundResourceID(): Int = 0

    override fun spinForward() {
        // Clearing any animation that is still running lets the new rotation start from a fresh
        // state rather than stacking on the old one.
        if (animation != null) clearAnimation()
        layoutToRect(rect)
        // The safe-call chain skips the invalidate if the owner, its owner or the content view is
        // null.
        owner?.owner?.contentView?.invalidate()
        val a =
            RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5f)
        a.duration = 200

        // Start the animation.
        startAnimation(a)

    }

    override fun spinBackward() {

        // Construct an animation that fades the view by setting the alpha
        val a = AlphaAnimation(1.0f, 0.0f)
        a.duration = 700
        // fillAfter keeps the view at alpha 0 once the 700 ms fade ends, so it stays invisible
        // until another animation replaces this one or clearAnimation removes it.
        a.fillAfter = true

        // Start the animation.
        startAnimation(a)

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The selected bitmap is the default and USED status swaps in the used one, but both are
        // drawn with usedInputBitmapRect as the source, which was measured from the used bitmap.
        var btnBitmap: Bitmap? = selectedInputBitmap
        if (status == QuestionButtonStatus.USED) btnBitmap =
            usedInputBitmap
        if (btnBitmap != null) {
            canvas.drawBitmap(btnBitmap, usedInputBitmapRect, inputRect, null)
            // The output bitmap is drawn only when an input bitmap exists.
            if (usedOutputBitmap != null) canvas.drawBitmap(
                usedOutputBitmap!!, usedOutputBitmapRect, outputRect, null
            )
        }

        // The title is drawn in every state, even if the bitmaps failed to decode.
        ScreenMetrics.drawText(canvas, buttonTitle, outputRect, paint)
    }

    override var buttonTitle: String
        get() = super.buttonTitle
        set(s) {
            super.buttonTitle = s
            // A blank title, either empty or only whitespace, hides the button with GONE.
            visibility = if (s.isBlank()) View.GONE else View.VISIBLE
        }

    override fun setRectAndLayout(rect: Rect) {
        super.setRectAndLayout(rect)
        val iW = inputLayoutWidth
        val iH = inputLayoutHeight
        // center the input image inside the button rect
        var x = ((rect.width() - iW) / 2)
        var y = (rect.height() - iH) / 2

        inputRect.setBounds(x, y, iW, iH)
        // The output area starts outputLayoutHeight above the input area's bottom, moved down by
        // 10 dp, and is given the full button width.
        outputRect.setBounds(
            0, inputRect.bottom - outputLayoutHeight + ScreenMetrics.dpToPx(10), rect.width(),
            outputLayoutHeight
        )

    }

    companion object {
        private var usedInputBitmap: Bitmap? = null
        private var usedOutputBitmap: Bitmap? = null
        private var selectedInputBitmap: Bitmap? = null
        private var usedInputBitmapRect: Rect? = null
        private var usedOutputBitmapRect: Rect? = null
    }

    init {
        // Only the first instance decodes, and later instances reuse the shared fields. Only
        // usedInputBitmap is checked, so if decodeResource returned null, the next instance
        // decodes everything again.
        if (usedInputBitmap == null) {
            usedInputBitmap = BitmapFactory.decodeResource(
                context.resources, R.drawable.qk_shooter_challenge_user_input_button_used
            )
            selectedInputBitmap = BitmapFactory.decodeResource(
                context.resources, R.drawable.qk_shooter_challenge_user_input_button_selected
            )
            usedInputBitmapRect = ScreenMetrics.makeRect(
                0, 0, usedInputBitmap?.width ?: (0), usedInputBitmap?.height ?: (0)
            )
            usedOutputBitmap = BitmapFactory.decodeResource(
                context.resources, R.drawable.qk_shooter_challenge_user_output_button_used
            )
            usedOutputBitmapRect = ScreenMetrics.makeRect(
                0, 0, usedOutputBitmap?.width ?: 0, usedOutputBitmap?.height ?: 0
            )
        }
        // Text size and typeface are set for each instance, unlike the shared bitmaps.
        paint.textSize = context.resources.getDimensionPixelSize(
            R.dimen.qk_shooter_challenge_user_input_button_textSize
        ).toFloat()
        if (AppState.app.challengeTextTypeFace != null) {
            paint.typeface = AppState.app.challengeTextTypeFace
        }
    }
}
