/*
 * Maps destinations reported through QuestionScreenCallback onto calls to the held activity.
 */
package jp.co.renmeto.quiz_kit.view.question.screen.main

import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class QuestionRouter(
    private val viewController: BaseChallengeActivity,
): QuestionScreenCallback {

    private fun dismiss() = viewController.finishChallenge()

    /**
     * The exhaustive when means any new Destination needs a branch; Next ends the challenge.
     */
    override fun onStateChanged(destination: Destination) = when (destination) {
        Destination.Next -> dismiss()
    }

}
