/*
 * Fills a question-index TextView with the app type's index string for the challenge's current
 * question. When that question has a non-blank extraDescription, the text is appended after a
 * newline as small gray HTML through ScreenMetrics.setHtmlText. Otherwise the plain string is set
 * as the text.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.content.Context
import android.widget.TextView
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

object ChallengeUtils {
    fun setTextQuestionIndex(questionIndexView: TextView, challenge: Challenge) {
        val appType = AppState.app.appType

        val context: Context = questionIndexView.context
        val description = appType.getChallengeQuestionIndexString(context, challenge)
        val question = challenge.currentQuestion
        val extraDescription = question.extraDescription

        if (!extraDescription.isBlank()) {
            ScreenMetrics.setHtmlText(questionIndexView, description + "\n<small><small><font color='gray'>" + extraDescription + "</font></small></small>")
        } else {
            questionIndexView.text = description
        }
    }
}
