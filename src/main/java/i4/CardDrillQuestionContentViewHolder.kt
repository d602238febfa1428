/*
 * Places the description view inside the layout's description container and makes a tap on it
 * answer the current question. bindQuestion re-enables the view and onAnswered disables it, so
 * each bound question accepts at most one card tap.
 */
package i4

import android.view.ViewGroup
import android.widget.FrameLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * カードドリルの問題部分。カードをタップしたら「わかった」として正解を見せ、正解にする。
 * わからないときは「解答」ボタン（PassQuestionBarButtonItem）で正解を見る
 */
class CardDrillQuestionContentViewHolder(
    challengeActivity: BaseChallengeActivity,
    layoutResID: Int,
    override val questionDescriptionView: QuestionDescriptionView,
    options: Int
) : QuestionContentViewHolder(challengeActivity, layoutResID, 0, options) {

    init {
        // The layout must contain R.id.qk_challenge_question_description as a ViewGroup. The view
        // is added filling it with MATCH_PARENT in both directions.
        containerView.findViewById<ViewGroup>(R.id.qk_challenge_question_description).addView(
            questionDescriptionView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        questionDescriptionView.setOnClickListener {
            // The content is revealed before the answer is submitted.
            showContent(true)
            // A card tap always records MARU, with the question's own answer as the input.
            challengeActivity.answerQuestion(UserAnswer(currentQuestion, AnswerKind.MARU, currentQuestion.answer))
        }
    }

    override fun bindQuestion(question: Question) {
        super.bindQuestion(question)
        // Re-enabled after the base class binds the new question, so the new card can be tapped.
        questionDescriptionView.isEnabled = true
    }

    override fun onAnswered(challenge: Challenge, userAnswer: UserAnswer) {
        // Disabled for any answer, so another tap cannot submit again until the next bindQuestion.
        questionDescriptionView.isEnabled = false
    }
}
