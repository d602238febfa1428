/*
 * Fills a result row of the default word-question layout from one user answer. The row shows the
 * question text with the answer in full-width parentheses, and the explanation is shown only when
 * it has text.
 */
package cellrenderer

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import app.quiz.ui.QuestionResultCellViewHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.common.DefaultQuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionCellViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer

/**
 * 漢字読みの結果一覧の1行。読ませる部分の後ろに読みを添えた問題文と解説を表示する
 */
class KanjiYomiQuestionCellViewRenderer(layoutInflater: LayoutInflater) :
    DefaultQuestionCellViewRenderer(layoutInflater, R.layout.qk_default_word_question_row) {

    override fun bindUserAnswerToHolder(
        activity: Activity,
        challengeService: ChallengeService,
        questionResultContentGenerator: QuestionResultRenderer,
        userAnswer: UserAnswer,
        holder: QuestionCellViewHolder
    ) {
        // The holder must be a QuestionResultCellViewHolder; any other type throws
        // ClassCastException. After the cast, the code can use its description and explanation
        // views directly.
        holder as QuestionResultCellViewHolder
        val question = userAnswer.question
        // The part to annotate is description2, or the whole description when description2 is
        // blank.
        val reading = question.description2.ifBlank { question.description }
        // Only the first literal match gets the reading. For example, description "ABCB", reading
        // "B" and answer "x" give "AB（x）CB". If the reading does not occur, the text stays
        // unchanged.
        holder.description.text = question.description.replaceFirst(reading, "$reading（${question.answer}）")
        holder.explanation.text = question.answerExplanation
        // A blank explanation hides its view with GONE, so the row takes no space for it.
        holder.explanation.visibility = if (question.answerExplanation.isBlank()) View.GONE else View.VISIBLE
    }
}
