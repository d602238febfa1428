/*
 * Provides one shared renderer that reports a question as not answerable, not finished, not
 * correct and not to be shown. It still maps question fields to its text getters: the user's raw
 * input becomes the question text, the answer becomes the explanation HTML, and descriptionAnswer
 * becomes the label. answerExplanation serves as both the user-answer text and the result HTML.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question_result

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

class EmptyResultDisplay private constructor() : QuestionResultRenderer {
    companion object {
        @JvmStatic
        val instance = EmptyResultDisplay()
    }

    override fun isMultipleChoice() = true

    override fun isAnswerable() = false

    override fun isFinished() = false

    override fun hasExplanation() = true

    override fun shouldShowResult(context: Context, userAnswer: UserAnswer) = false

    override fun getHeadHtml() = ""

    override fun getQuestionText(context: Context, userAnswer: UserAnswer) =
            userAnswer.userInput

    override fun isPartiallyCorrect(context: Context, userAnswer: UserAnswer) = false

    override fun getCorrectAnswerText(context: Context, userAnswer: UserAnswer) = ""

    override fun getUserAnswerText(context: Context, userAnswer: UserAnswer) =
            userAnswer.question.answerExplanation

    override fun getExplanationHtml(context: Context, userAnswer: UserAnswer) =
            userAnswer.question.answer

    override fun getResultLabel(context: Context, userAnswer: UserAnswer) =
            userAnswer.question.descriptionAnswer

    override fun isCorrect(context: Context, userAnswer: UserAnswer) = false

    override fun getResultHtml(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.answerExplanation
    }
}
