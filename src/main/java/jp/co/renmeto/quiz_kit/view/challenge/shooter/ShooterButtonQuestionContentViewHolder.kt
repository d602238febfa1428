/*
 * Supplies the shooter button layout and description view id to the shared shooter content holder,
 * then links the layout's input view back to this holder.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shooter

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class ShooterButtonQuestionContentViewHolder constructor(challengeActivity: BaseChallengeActivity) : ShooterQuestionContentViewHolder(
    challengeActivity,
    R.layout.qk_challenge_shooter_button_question_content,
    R.id.qk_challenge_question_description
) {

    init {
        (userIOView as ShooterButtonUserIOView).run {
            // The input view gets a back-reference to this holder; the cast throws
            // ClassCastException if the layout's input view is any other type.
            owner = this@ShooterButtonQuestionContentViewHolder
            // Grid sizes are set only when isDescription is false; description categories keep
            // whatever sizes the view already has.
            if (!challengeActivity.challenge.quizCategory.questionType.isDescription) {
                setGridSizes(5, 3, 5, 3)
            }
        }
    }
}
