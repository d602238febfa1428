/*
 * Shows an optional ready view before a challenge and then reports back to the activity. ready
 * posts finish on the main looper after readyMillis, and finish calls
 * onChallengeReadyViewHolderDidFinish. With layout 0 there is no view and the delay is 0 ms, but
 * the callback still arrives asynchronously on the next main-loop turn. With a view, it arrives
 * after 1000 ms.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * チャレンジ開始前の「よーい」表示。レイアウトが 0 なら表示せずにすぐ開始する
 */
open class ChallengeReadyViewHolder(
    protected val challengeActivity: BaseChallengeActivity,
    parent: ViewGroup?,
    layoutResID: Int
) {
    interface Delegate {
        fun onChallengeReadyViewHolderDidFinish(readyViewHolder: ChallengeReadyViewHolder?)
    }

    /**
     * The view is inflated without attaching it to parent, so the caller has to add it.
     */
    val view: View? = if (layoutResID != 0) LayoutInflater.from(challengeActivity).inflate(layoutResID, parent, false) else null

    /** 広告などで中断した後、再開時に表示し直すなら true */
    open val needsPendingStartQuestion: Boolean
        get() = view != null

    protected open val readyMillis: Long
        get() = if (view != null) 1000L else 0L

    open fun ready() {
        // Nothing cancels the posted callback, so each call to ready leads to one more finish.
        Handler(Looper.getMainLooper()).postDelayed({ finish() }, readyMillis)
    }

    protected fun finish() {
        challengeActivity.onChallengeReadyViewHolderDidFinish(this)
    }
}
