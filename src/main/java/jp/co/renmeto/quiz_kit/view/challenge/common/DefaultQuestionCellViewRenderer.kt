/*
 * Renders one row of the challenge result list through the hooks of
 * LayoutQuestionCellViewRenderer. The row layout id comes from the constructor, and
 * newQuestionCellViewHolder makes a QuestionResultCellViewHolder. setViewToHolder takes the
 * description and explanation views from the inflated row, and bindUserAnswerToHolder later writes
 * HTML from the QuestionResultRenderer into them. Both hooks cast the holder, so they assume it
 * came from newQuestionCellViewHolder; a holder of another type throws ClassCastException.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.quiz.ui.QuestionResultCellViewHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer

/**
 * チャレンジ結果一覧の1行に、問題と正解を表示する
 */
open class DefaultQuestionCellViewRenderer(layoutInflater: LayoutInflater, private val layoutId: Int) :
    LayoutQuestionCellViewRenderer(layoutInflater) {

    override fun getQuestionRowResourceId() = layoutId

    override fun newQuestionCellViewHolder(): QuestionCellViewHolder = QuestionResultCellViewHolder()

    override fun setViewToHolder(view: ViewGroup, holder: QuestionCellViewHolder) {
        holder as QuestionResultCellViewHolder
        holder.description = view.findViewById(R.id.qk_question_cell_result_description)
        holder.explanation = view.findViewById(R.id.qk_question_cell_result_explanation)
    }

    override fun bindUserAnswerToHolder(
        activity: Activity,
        challengeService: ChallengeService,
        questionResultContentGenerator: QuestionResultRenderer,
        userAnswer: UserAnswer,
        holder: QuestionCellViewHolder
    ) {
        holder as QuestionResultCellViewHolder
        ScreenMetrics.setHtmlText(holder.description, questionResultContentGenerator.getResultLabel(activity, userAnswer))
        val explanation = questionResultContentGenerator.getExplanationHtml(activity, userAnswer)
        ScreenMetrics.setHtmlText(holder.explanation, explanation)
        // The explanation text is set before this check, so a reused holder never keeps the
        // previous row's text. A blank or whitespace-only explanation then hides the view, leaving
        // only the result label.
        holder.explanation.visibility = if (explanation.isBlank()) View.GONE else View.VISIBLE
    }
}
