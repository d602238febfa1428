/*
 * Base for selectable input buttons that link one-to-one with an OutputButton. Setting
 * outputButton plays the input sound, marks this button SELECTED and sets the partner's
 * inputButton to this. Clearing it resets the partner and returns this button to USED. After each
 * change, the owner lays out its output buttons again.
 */
package jp.co.renmeto.quiz_kit.view.challenge.button

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

abstract class InteractiveButton(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : QuestionButton(context, attrs, defStyleAttr, defStyleRes), InputButton {

    override var buttonTitle = ""
        set(value) {
            // An empty title means UNUSED and anything else USED. Assigning a title also tries to
            // unlink, but with a blank title the outputButton setter returns at once.
            status = if (value.length == 0) QuestionButtonStatus.UNUSED else QuestionButtonStatus.USED
            field = value
            outputButton = null
            invalidate()
        }

    override var dataSoundPath: String = ""

    override var owner: QuestionButtonBaseUserIOView? = null

    override var outputButton: OutputButton? = null
        set(newValue) {
            if (buttonTitle.isBlank()) {
                return // 空ボタンの選択は禁止
            }
            if (newValue == null) {
                // The old partner is cleared while field still refers to it, which resets that
                // slot's title and status.
                outputButton?.inputButton = null
                status = QuestionButtonStatus.USED
            }
            if (outputButton === newValue) {
                return
            }
            field = newValue
            if (outputButton != null) {
                spinBackward()
                // A non-blank dataSoundPath is resolved to a raw resource and played instead of
                // the default input sound.
                if (dataSoundPath.isNotBlank()) {
                    val game = GR.i()
                    val soundId = ScreenMetrics.getRawResId(context, dataSoundPath)
                    game.play(context, soundId)
                } else {
                    GR.i().oggSoundPlayer.play(getInputSoundResourceID())
                }
                status = QuestionButtonStatus.SELECTED
                outputButton?.inputButton = this
            } else {
                spinForward()
            }
            owner?.layoutOutputButtons()
            invalidate()
        }

    override fun setRectAndLayout(rect: Rect) {
        this.rect.set(rect)
        layout(rect.left, rect.top, rect.right, rect.bottom)
    }

    override fun measureWidth(widthMeasureSpec: Int, heightMeasureSpec: Int): Int {
        val width = Math.ceil(paint.measureText(buttonTitle).toDouble())
        return width.toInt()
    }

    override fun onTap() {
        // A linked button plays the cancel sound and unlinks, while an unlinked one asks its owner
        // to select it.
        if (outputButton != null) {
            spinForward()
            GR.i().oggSoundPlayer.play(getCancelSoundResourceID())
            outputButton = null
        } else {
            owner?.onInputButtonSelected(this)
        }
    }
}
