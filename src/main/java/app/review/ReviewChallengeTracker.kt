/*
 * Asks for a review after the first cleared challenge seen in this process. The shown flag lives
 * only in memory, so it resets when the process restarts, unlike the launch counter.
 */
package app.review

import android.app.Activity
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge

object ReviewChallengeTracker {
    private var shown = false

    fun onChallengeFinished(activity: Activity, challenge: Challenge) {
        if (isFirstClear(challenge)) {
            InAppReviewPrompter.requestReview(activity, "challenge_result")
        }
    }

    private fun isFirstClear(challenge: Challenge): Boolean {
        val r = challenge.result
        // A null or uncleared result returns false and leaves shown unchanged.
        return if (r != null && r.isClear) {
            return if (!shown) {
                shown = true
                true
            } else false
        } else false
    }
}
