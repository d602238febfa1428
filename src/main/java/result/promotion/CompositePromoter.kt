/*
 * Combines promoters in list order: it can promote if any member can, and promote runs only the
 * first member whose canPromote is true.
 */
package result.promotion

import jp.co.renmeto.quiz_kit.view.result.viewholder.ChallengeResultViewHolder.ChallengeResultPromoter
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

internal class CompositePromoter(private val promoters: List<ChallengeResultPromoter>) :
    ChallengeResultPromoter {

    override fun canPromote(challengeActivity: BaseChallengeActivity): Boolean {
        return promoters.any { it.canPromote(challengeActivity) }
    }

    /**
     * Earlier entries take precedence; with an empty list or no willing member nothing happens.
     */
    override fun promote(challengeActivity: BaseChallengeActivity) {
        promoters.forEach {
            if (it.canPromote(challengeActivity)) {
                it.promote(challengeActivity)
                return
            }
        }
    }
}
