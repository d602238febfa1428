/*
 * Connects a shooter-style multiple-choice question layout to the challenge: the init block takes
 * the inherited user input view, configures it and keeps it, timer callbacks then step, stop or
 * reset its animation, and each answered choice is forwarded to the owning activity.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shooter

import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeChoiceViewHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.MCUserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionTimerInterface
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class ShooterMCQuestionViewHolder(challengeActivity: BaseChallengeActivity) :
    ShooterQuestionContentViewHolder(
        challengeActivity, R.layout.qk_challenge_shooter_mc_question_content,
        R.id.qk_challenge_question_description
    ), ChallengeChoiceViewHolder.UserAnswerListener,
    QuestionTimerInterface.QuestionTimerDelegateInterface {

    private val userInputView2:ShooterMCQuestionUserInputView

    init {
        // The cast throws ClassCastException if the layout's input view is not a
        // ShooterMCQuestionUserInputView; the typed reference is kept so that the timer callbacks
        // need no cast.
        val userInputView = userIOView as  ShooterMCQuestionUserInputView
        userInputView.setIterationCount(challengeActivity.challenge.challengeTime + 10)
        userInputView.setChoiceViews(this)
        userInputView2 = userInputView
    }

    override fun OnQuestionTimerTick(questionTimer: QuestionTimerInterface, time: Long, duration: Long) {
        userInputView2.advanceAnimation()
    }

    override fun OnQuestionTimerWillAbort(questionTimer: QuestionTimerInterface) {
        userInputView2.stopAnimation()
    }

    override fun OnQuestionTimerWillResume(questionTimer: QuestionTimerInterface) {
        userInputView2.resetAnimation()
    }

    override fun onChoiceAnswered(userAnswer: MCUserAnswer) {
        challengeActivity.answerQuestion(userAnswer)
    }
}
