/*
 * The concrete result dialog, using the base layout unchanged; create builds an instance and fills
 * its arguments from the activity's challenge.
 */
package result.promotion

import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

internal class ChallengeResultInterstitialDialog : ChallengeResultDialogFragment() {
    companion object {

        fun create(challengeActivity: BaseChallengeActivity): ChallengeResultInterstitialDialog {
            return ChallengeResultInterstitialDialog().also {
                setupArguments(it, challengeActivity)
            }
        }
    }
}
