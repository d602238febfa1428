/*
 * Shows the QA question result as a Compose screen with no action view, no display delay and the
 * title from qk_empty. Moving on to the next challenge is driven by a wall ad. Creating the holder
 * schedules ShowAdTask through the activity. The task asks nextWallActionExecutor to show an ad
 * with WallAdEventHandler. That handler calls nextChallenge(true) 200 ms after the ad opens, or
 * nextChallenge(false) at once when no ad is shown.
 */
package jp.co.renmeto.quiz_kit.view.result.viewholder

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import helper.DelayedRunnable
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.service.common.ActionWithWallAd
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * QAQuestion用の回答結果画面のViewHolder
 *
 */
class QAQuestionChallengeResultViewHolder(challengeActivity: BaseChallengeActivity) : ChallengeResultViewHolder(challengeActivity) {

    override val hasChallengeResultActionView: Boolean
        get() = false
    override val challengeResultViewShowDelay: Long
        get() = 0

    init {
        // Scheduled as soon as the holder is constructed, not when its view is shown.
        this.challengeActivity.addDelayedRunnable(ShowAdTask(this.challengeActivity), 1000)
    }

    /**
     * Returns the parent itself and adds no content, since buildScreenView supplies the whole
     * screen.
     */
    override fun buildContentView(parentView: ViewGroup): View {
        // 何も表示しない
        return parentView
    }

    override fun buildScreenView(): View {
        val composeView = ComposeView(this.challengeActivity)
        composeView.setContent(ChallengeResultComposables.lambda)
        return composeView
    }

    override val titleResID: Int
        get() = R.string.qk_empty

    /** 広告を表示するタスク  */
    class ShowAdTask(
        private val challengeActivity: BaseChallengeActivity
    ) : DelayedRunnable() {
        override fun qkRun() {
            this.challengeActivity.nextWallActionExecutor.showAdWithAction(WallAdEventHandler(this.challengeActivity))
        }

        /** 広告イベントのハンドラ  */
        class WallAdEventHandler(
            private val challengeActivity: BaseChallengeActivity
        ) : ActionWithWallAd.AdEventAction {

            /**
             * Posting to the main looper runs nextChallenge on the UI thread whichever thread
             * delivers this callback.
             */
            override fun onAdOpened() {
                // Openの場合、少し時間をおく
                Handler(Looper.getMainLooper())
                    .postDelayed({ this@WallAdEventHandler.showActionView(this@WallAdEventHandler.challengeActivity) }, 200)
            }

            override fun onNoAdAction() {
                this.challengeActivity.nextChallenge(false)
            }

            /**
             * 遷移ボタン群のビューを表示する
             *
             * @param challengeActivity アクティビティ
             */
            private fun showActionView(challengeActivity: BaseChallengeActivity) {
                // Despite the method name, it only calls nextChallenge(true).
                challengeActivity.nextChallenge(true)
            }

        }

    }
}
