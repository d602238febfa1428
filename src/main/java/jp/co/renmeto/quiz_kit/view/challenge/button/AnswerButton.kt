/*
 * Answer slot that shows the title of the input button attached to it through inputButton.
 * InteractiveButton's outputButton setter makes that link, and a tap on a filled slot asks the
 * input button's owner to clear it. Attaching copies the title, spins backward and marks the slot
 * USED. Detaching empties the title and spins forward. A shake animation kept in animatorSet is
 * ended before every link change and by cancelAnimation.
 */
package jp.co.renmeto.quiz_kit.view.challenge.button

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import jp.co.renmeto.quiz_kit.model.common.GR

open class AnswerButton(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : QuestionButton(context, attrs, defStyleAttr), OutputButton {

    companion object {
        /**
         * Shared by every instance: each new button takes the current value and then increments
         * it.
         */
        private var instanceCounter = 0
    }

    private var instanceId = instanceCounter++
    override var buttonTitle = ""

    override var inputButton: InputButton? = null
        set(newValue) {
            // 「非表示タイプの入力されていない解答ボタン」状態を設定
            if (isHiddenUninput) {
                // Hidden-type slots are visible only while an input button is attached.
                visibility = if (newValue != null) View.VISIBLE else View.INVISIBLE
            }

            endShake()

            // Detaching sets status from isInputEnabled first, so an enabled slot becomes
            // SELECTED. If the slot was already empty, it only redraws, with no spin and no title
            // change.
            if (newValue == null) {
                status = if (isInputEnabled) QuestionButtonStatus.SELECTED else QuestionButtonStatus.UNUSED
                if (inputButton == null) {
                    invalidate()
                    return
                }
            }
            field = newValue
            if (newValue != null) {
                buttonTitle = newValue.buttonTitle
                spinBackward()
                status = QuestionButtonStatus.USED
            } else {
                buttonTitle = ""
                spinForward()
            }
            invalidate()
        }

    private fun endShake() {
        // end() finishes a running shake at once before the reference is dropped.
        animatorSet?.let {
            it.end()
            invalidate()
        }
        animatorSet = null
    }

    override fun cancelAnimation() {
        endShake()
    }

    private var animatorSet: AnimatorSet? = null

    open var isHiddenUninput = false

    override var isInputEnabled = true
        set(value) {
            field = value
            // Status is derived from the flag alone, whether or not an input button is attached.
            status = if (isInputEnabled) QuestionButtonStatus.SELECTED else QuestionButtonStatus.UNUSED
        }

    override fun isSelectable(): Boolean {
        return isInputEnabled && inputButton == null
    }

    override fun setRectAndLayout(rect: Rect) {
        this.rect.set(rect)
        layout(rect.left, rect.top, rect.right, rect.bottom)
    }

    override fun measureWidth(widthMeasureSpec: Int, heightMeasureSpec: Int): Int {
        // Width is the rounded-up pixel width of the title, so 42.3 becomes 43. The measure specs
        // are not used.
        val width = Math.ceil(paint.measureText(buttonTitle).toDouble()).toFloat()
        return width.toInt()
    }

    override fun onTap() {
        // Empty slots ignore taps.
        val inputButton = this.inputButton ?: return
        GR.i().oggSoundPlayer.play(getCancelSoundResourceID())

        inputButton.owner?.onInputButtonCleared(inputButton)
    }


    override fun shake(start: Boolean) {
        if (start) {
            // One pass tilts the slot to 15 degrees, back to 0, to -15 and back to 0 over 500 ms.
            // REVERSE with repeatCount 150 replays it in alternating direction.
            val rot = PropertyValuesHolder.ofKeyframe(
                "rotation",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.25f, 15f),
                Keyframe.ofFloat(0.50f, 0f),
                Keyframe.ofFloat(0.75f, -15f),
                Keyframe.ofFloat(1f, 0f))
            animatorSet = AnimatorSet().apply {
                playTogether(
                    ObjectAnimator.ofPropertyValuesHolder(this@AnswerButton, rot).apply {
                        repeatMode = ValueAnimator.REVERSE
                        repeatCount = 150
                        duration = 500
                    })
                start()
            }
        }
    }
}
