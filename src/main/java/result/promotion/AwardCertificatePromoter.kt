/*
 * Shows the award certificate dialog after a challenge when its result carries a certificate,
 * logging an "award_certificate" page view just before the dialog opens.
 */
package result.promotion

import jp.co.renmeto.quiz_kit.view.result.viewholder.ChallengeResultViewHolder.ChallengeResultPromoter
import app.lifecycle.AwardCertificateDialog
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

internal class AwardCertificatePromoter : ChallengeResultPromoter {

    override fun canPromote(challengeActivity: BaseChallengeActivity): Boolean {
        return challengeActivity
            .challenge
            .result?.awardCertificate != null
    }

    override fun promote(challengeActivity: BaseChallengeActivity) {
        if (!canPromote(challengeActivity)) {
            return
        }

        // The result and certificate are read again with early returns, because the canPromote
        // check alone does not give the compiler non-null values.
        val result = challengeActivity.challenge.result ?: return

        val awardCertificate: AwardCertificate = result.awardCertificate ?: return

        AppState.tracker.trackPage(challengeActivity, "award_certificate", "")

        AwardCertificateDialog.showCertificateWithLocker(
            challengeActivity,
            awardCertificate,
            true,
            false,
            false,
        )
    }
}
