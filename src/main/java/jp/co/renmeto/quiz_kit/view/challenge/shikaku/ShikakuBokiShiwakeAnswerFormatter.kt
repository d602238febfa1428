/*
 * Formats result text for shiwake questions. The correct-answer text is the question's
 * hintDescription. The explanation is the user's HTML table followed by the correct HTML table,
 * each placed under its own heading through wrapWithHeader.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shikaku

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.ShikakuBokiShiwakeQuestionUserAnswer
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

class ShikakuBokiShiwakeAnswerFormatter : ShikakuResultRenderer() {
    override fun getCorrectAnswerText(context: Context, userAnswer: UserAnswer): String {
        val question = userAnswer.question
        return question.hintDescription
    }
    override fun getExplanationHtml(context: Context, userAnswer: UserAnswer): String {
        // An answer of any other type gets an empty explanation.
        val questType = userAnswer as? ShikakuBokiShiwakeQuestionUserAnswer ?: return ""
        return wrapUserAnswer(questType.htmlTableUserInput) + wrapCorrectAnswer(questType.htmlTableAnswer)
    }
    override fun wrapCorrectAnswer(str: String): String {
        return wrapWithHeader("問題の正解",str)
    }
    override fun wrapUserAnswer(str: String): String {
        return wrapWithHeader("選んだ答え",str)
    }
}
