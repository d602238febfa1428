/*
 * Defines an answer-slot button: its title, the input button placed in it, whether input is
 * allowed, and layout and shake animation.
 */
package jp.co.renmeto.quiz_kit.view.challenge.button

import android.graphics.Rect
import jp.co.renmeto.quiz_kit.R

/**
 * ユーザの回答を並べる出力ボタン
 */
interface OutputButton {
    var buttonTitle: String
    /** この出力ボタンに入っている入力ボタン */
    var inputButton: InputButton?
    var isInputEnabled: Boolean
    val rect: Rect

    fun isSelectable(): Boolean
    fun setRectAndLayout(rect: Rect)
    fun measureWidth(widthMeasureSpec: Int, heightMeasureSpec: Int): Int
    fun shake(start: Boolean)
    fun cancelAnimation()

    /** 入力結果のエフェクト（揺らす）の開始・停止 */
    fun setEffectActive(active: Boolean) {
        // true starts shake(true), and false stops it through cancelAnimation.
        if (active) shake(true) else cancelAnimation()
    }

    fun stopEffect() {
        // Same effect as setEffectActive(false).
        cancelAnimation()
    }

    fun getCancelSoundResourceID(): Int = R.raw.qk_challenge_user_io_button_cancel
}
