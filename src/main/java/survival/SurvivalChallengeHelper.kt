/*
 * Builds a vertical panel with a status line over a horizontal progress bar, and refreshes both
 * from a SurvivalChallenge. update rewrites the text and then the bar, while onTimerTick changes
 * only the bar, so it can run on each timer tick without rebuilding the text.
 */
package survival

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallenge
import jp.co.renmeto.quiz_kit.view.survival.SurvivalChallengeActivity

/**
 * サバイバルの状態（ラウンド・問題数・得点）と残り時間のゲージ
 */
class SurvivalChallengeHelper(private val activity: SurvivalChallengeActivity) {
    private val statusText = TextView(activity)
    private val lifeBar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal)

    fun createView(): View = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        addView(statusText)
        addView(lifeBar)
    }

    fun update(challenge: SurvivalChallenge) {
        statusText.text = "ROUND ${challenge.status.round}  ${challenge.getStatusString()}  ${challenge.status.point}"
        onTimerTick(challenge)
    }

    fun onTimerTick(challenge: SurvivalChallenge) {
        // Both values are truncated by toInt(), so a life of 2.9 shows as 2. Setting max first
        // keeps the new progress from being clamped against the old max.
        lifeBar.max = challenge.param.maxLife.toInt()
        lifeBar.progress = challenge.status.life.toInt()
    }
}
