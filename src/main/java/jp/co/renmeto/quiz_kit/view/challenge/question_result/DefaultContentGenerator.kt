/*
 * The base QuestionResultRenderer. Most answers are fixed flags, and the rest are fields read
 * straight from the user's answer or its question. Subclasses override single methods and keep
 * everything else. Only two values depend on construction: showExplanation and autoAdvance.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question_result

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

open class DefaultContentGenerator(challenge: Challenge, forceExplanation: Boolean, private val autoAdvance: Boolean) : QuestionResultRenderer {
    private val dismissible = true
    /**
     * Worked out once, at construction. It is true if the challenge has an answer explanation or
     * forceExplanation is set.
     */
    private val showExplanation = challenge.hasAnswerExplanation || forceExplanation
    private val emptyText = ""
    private val showNextButton = true

    override fun getHeadHtml(): String = emptyText

    override fun isPartiallyCorrect(context: Context, userAnswer: UserAnswer): Boolean {
        return true
    }

    override fun getCorrectAnswerText(context: Context, userAnswer: UserAnswer): String {
        return emptyText
    }

    override fun getUserAnswerText(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.answerExplanation
    }

    /**
     * Returns showExplanation. DelayedQuestionResultViewHolder reads isFinished to decide whether
     * to build an answer view, and whether its short constructor uses a delay of 0 or 800.
     */
    override fun isFinished(): Boolean = showExplanation

    /**
     * Returns showNextButton, which is always true.
     */
    override fun hasExplanation(): Boolean = showNextButton

    override fun getExplanationHtml(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.answer
    }

    override fun getResultHtml(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.answerExplanation
    }

    /**
     * Returns dismissible, which is always true.
     */
    override fun isMultipleChoice(): Boolean = dismissible

    override fun getQuestionText(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.userInput
    }

    /**
     * Passes the constructor's autoAdvance straight through. CardDrillHintGenerator always passes
     * false.
     */
    override fun isAnswerable(): Boolean {
        return autoAdvance
    }

    override fun shouldShowResult(context: Context, userAnswer: UserAnswer): Boolean {
        return true
    }

    override fun getResultLabel(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.descriptionAnswer
    }

    /**
     * In this base class, isCorrect is always false and isPartiallyCorrect is always true.
     * Subclasses change these one at a time.
     */
    override fun isCorrect(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }
}
