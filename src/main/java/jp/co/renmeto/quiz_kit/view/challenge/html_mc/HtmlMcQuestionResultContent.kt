/*
 * Builds the HTML for one answered question in the result list. It takes the renderer's result
 * HTML for the user answer and, when enabled, appends the challenge's description HTML after it.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.content.Context

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.html.HTMLQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer

import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerItemViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerView

class HtmlMcQuestionResultContent(questionContentGenerator: QuestionResultRenderer, answerView: AnswerView) : AnswerItemViewHolder(questionContentGenerator, answerView) {
  /**
   * 問題回答結果詳細情報の表示をするかどうか。
   */
  var showDescription = false
  override fun buildContent(context: Context, contentGenerator: QuestionResultRenderer, challenge: Challenge, userAnswer: UserAnswer): String {
    // The result HTML always comes first. With showDescription false the suffix is the empty
    // string, so the output equals getResultHtml alone. With it true, the description block
    // follows directly with no separator.
    return contentGenerator.getResultHtml(context, userAnswer) +
            if (showDescription) {
              HTMLQuestionDescriptionView.buildDescriptionHtml(context, challenge)
            }
            else {
              ""
            }
  }
}
