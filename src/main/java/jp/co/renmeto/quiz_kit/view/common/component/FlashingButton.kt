/*
 * startFlashing runs an endless alpha animation between full and 0.3 opacity, 500 ms each way and
 * reversing. stopFlashing clears the animation, which restores full opacity. Starting again
 * replaces the running animation.
 */
package jp.co.renmeto.quiz_kit.view.common.component

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatButton

/**
 * 押してほしいときに点滅させられるボタン
 */
class FlashingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    AppCompatButton(context, attrs, defStyle) {

    fun startFlashing() {
        startAnimation(AlphaAnimation(1f, 0.3f).apply {
            duration = 500
            repeatMode = Animation.REVERSE
            repeatCount = Animation.INFINITE
        })
    }

    fun stopFlashing() {
        clearAnimation()
    }
}
