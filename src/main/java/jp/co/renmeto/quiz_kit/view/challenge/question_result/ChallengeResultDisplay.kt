/*
 * Renders a challenge question's result as little more than its answer explanation. The
 * user-answer text and the result HTML both return answerExplanation, every other text getter
 * returns an empty string, and every correctness check returns false. Only the finished flag
 * depends on input. It is fixed once at construction from the challenge and the exam mode, so
 * later changes to the challenge do not change it.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question_result

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

class ChallengeResultDisplay(challenge: Challenge,
                             isExam: Boolean) : QuestionResultRenderer {
    /**
     * True when the challenge has answer explanations or the display is used for an exam, so an
     * exam counts as finished even without explanations.
     */
    private val finished = challenge.hasAnswerExplanation || isExam

    override fun isMultipleChoice() = false

    override fun isAnswerable() = true

    override fun isFinished(): Boolean {
        return finished
    }

    override fun hasExplanation(): Boolean {
        return true
    }

    /**
     * Reports false even though getResultHtml still returns the explanation text.
     */
    override fun shouldShowResult(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }

    override fun getHeadHtml(): String {
        return ""
    }

    override fun getQuestionText(context: Context, userAnswer: UserAnswer): String {
        return ""
    }

    override fun isPartiallyCorrect(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }

    override fun getCorrectAnswerText(context: Context, userAnswer: UserAnswer): String {
        return ""
    }

    override fun getUserAnswerText(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.answerExplanation
    }

    override fun getExplanationHtml(context: Context, userAnswer: UserAnswer): String {
        return ""
    }

    override fun getResultLabel(context: Context, userAnswer: UserAnswer): String {
        return ""
    }

    override fun getResultHtml(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.answerExplanation
    }

    override fun isCorrect(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }
}
