/*
 * FrameLayout base for quiz buttons. It keeps a layout rect, a paint and a status, routes clicks
 * to onTap and provides a one-turn spin animation.
 */
package jp.co.renmeto.quiz_kit.view.challenge.button

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout

abstract class QuestionButton(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    val rect = Rect()
    val paint = Paint()
    var status = QuestionButtonStatus.UNUSED
        set(value) {
            field = value
        }
    var animator: ObjectAnimator? = null

    init {
        // FrameLayout skips onDraw by default, and this call lets subclasses paint themselves.
        setWillNotDraw(false)
        setOnClickListener { onTap() }
    }

    private fun animateRotation(fromDegree: Float, toDegree: Float) {
        // A new spin cancels the previous one, so only one rotation animator runs per button.
        animator?.cancel()
        animator = null
        val scope = ObjectAnimator.ofFloat(this, "rotation", fromDegree, toDegree).apply {
            duration = 200
            interpolator = AccelerateDecelerateInterpolator()
            // One repeat plays the 200 ms turn twice, 400 ms in all.
            repeatCount = 1
            start()
        }
        animator = scope

    }
    open fun spinForward() {
        animateRotation(0F, 360F)
    }

    open fun spinBackward() {
        animateRotation(0F, -360F)
    }

    abstract fun onTap()
}
