/*
 * A MaruBatsuResultDisplay variant. Its result HTML joins three parts: a header with the user's
 * input, a header with the correct answer, and then the question's explanation. Each header is
 * dropped when its source text is blank. It reports no partial correctness and no result display.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question_result

import android.content.Context
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

class HeaderedContentGenerator : MaruBatsuResultDisplay() {
    private var showAnswer = false

    /**
     * Returns showAnswer, which starts as false.
     */
    override fun isMultipleChoice(): Boolean = showAnswer

    override fun isPartiallyCorrect(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }

    override fun getExplanationHtml(context: Context, userAnswer: UserAnswer): String {
        // A blank answer, meaning empty or whitespace only, produces "". Otherwise the answer
        // label string and the answer go inside a div with the class qk_header.
        return if (!userAnswer.question.answer.isBlank()) {
            "<div class=\"qk_header\">" + context.getString(R.string.qk_question_result_content_answer) + userAnswer.question.answer + "</div>"
        } else {
            ""
        }
    }

    override fun shouldShowResult(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }

    override fun getQuestionText(context: Context, userAnswer: UserAnswer): String {
        // Like getExplanationHtml, but it uses the user's input and the user-input label.
        return if (!userAnswer.userInput.isBlank()) {
            "<div class=\"qk_header\">" + context.getString(R.string.qk_question_result_content_user_input) + userAnswer.userInput + "</div>"
        } else {
            ""
        }
    }

    override fun getResultHtml(context: Context, userAnswer: UserAnswer): String {
        // For example, with blank input, answer "12" and explanation "E", the result is only the
        // answer header followed by "E".
        return getQuestionText(context, userAnswer) + getExplanationHtml(context, userAnswer) + userAnswer.question.answerExplanation
    }
}
