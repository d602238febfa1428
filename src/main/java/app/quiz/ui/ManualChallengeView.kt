/*
 * Question content holder for manual challenges. At construction it finds the button-based user
 * input view in the container, sets this holder as its owner and registers it as the user input
 * view. Binding runs the base binding first and then passes the challenge's answer count to the
 * index view.
 */
package app.quiz.ui

import android.graphics.Bitmap
import android.view.View

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.view.challenge.button.QuestionButtonBaseUserIOView
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionIndexViewInterface
import jp.co.renmeto.quiz_kit.view.challenge.manual.ManualQuestionIndexView
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class ManualChallengeView(challengeFragment: BaseChallengeActivity, layoutId: Int, questionDescriptionContainerViewId: Int) : QuestionContentViewHolder(challengeFragment, layoutId, questionDescriptionContainerViewId, 0){
    init {
        // The layout given by layoutId must contain qk_challenge_question_user_input, or the owner
        // assignment below fails.
        val userInput = containerView.findViewById<QuestionButtonBaseUserIOView>(R.id.qk_challenge_question_user_input)
        userInput.owner = this
        setUserInputView(userInput)
    }

    /**
     * This holder never offers a preview image.
     */
    override fun getPreviewBitmap(): Bitmap? = null

    override fun bindChallenge(challenge: Challenge) {
        super.bindChallenge(challenge)
        val qivi = asIndexView
        // Calling setAnswerCount requires the index view in this layout to be a
        // ManualQuestionIndexView. Any other type throws ClassCastException.
        qivi as ManualQuestionIndexView
        qivi.setAnswerCount(challenge.answerCount)
    }

    /**
     * The lookup runs again on every access, with no cached result.
     */
    override val asIndexView: QuestionIndexViewInterface
        get() = containerView.findViewById<View>(R.id.qk_challenge_question_index) as QuestionIndexViewInterface
}
