package jp.co.renmeto.quiz_kit.view.challenge.common

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * チャレンジ開始前の「スタート」表示。少し見せてから [Delegate] に知らせる
 */
open class ChallengeReadyViewHolder(
    val challengeActivity: BaseChallengeActivity,
    container: ViewGroup,
    private val readyMillTime: Int
) {
    interface Delegate {
        fun onChallengeReadyViewHolderDidFinish(readyViewHolder: ChallengeReadyViewHolder?)
    }

    /** 再開の確認の後まで問題を始めない */
    open val needsPendingStartQuestion: Boolean = false

    open val view: View? = TextView(container.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
        textSize = 32f
        setText(R.string.qk_start)
    }

    open fun ready() {
        Handler(Looper.getMainLooper()).postDelayed({
            challengeActivity.onChallengeReadyViewHolderDidFinish(this)
        }, readyMillTime.toLong())
    }
}
