/*
 * Defines a button that holds one answer-candidate character, its sound path, its owner view and
 * its layout rect.
 */
package jp.co.renmeto.quiz_kit.view.challenge.button

import android.graphics.Rect
import jp.co.renmeto.quiz_kit.R

/**
 * 回答候補の文字を出す入力ボタン
 */
interface InputButton {
    var buttonTitle: String
    var dataSoundPath: String
    var owner: QuestionButtonBaseUserIOView?
    /** この入力ボタンの文字を入れた出力ボタン */
    var outputButton: OutputButton?
    val rect: Rect

    fun setRectAndLayout(rect: Rect)
    fun measureWidth(widthMeasureSpec: Int, heightMeasureSpec: Int): Int

    /**
     * Default sounds for input and cancel; an implementation may override them.
     */
    fun getInputSoundResourceID(): Int = R.raw.qk_challenge_user_io_button_input
    fun getCancelSoundResourceID(): Int = R.raw.qk_challenge_user_io_button_cancel
}
