/*
 * Always reports it can promote and passes the activity to the interstitial promoter supplied by
 * the app style, so placed last in a CompositePromoter it acts as the fallback.
 */
package result.promotion

import jp.co.renmeto.quiz_kit.view.result.viewholder.ChallengeResultViewHolder.ChallengeResultPromoter
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

internal class InterstitialResultPromoter : ChallengeResultPromoter {
    override fun canPromote(challengeActivity: BaseChallengeActivity): Boolean {
        return true
    }

    override fun promote(challengeActivity: BaseChallengeActivity) {
        if (!canPromote(challengeActivity)) {
            return
        }

        AppState.style.challengeResultInterstitialPromoter().promote(challengeActivity)
    }
}
