package cell

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.quiz.ui.QuestionResultCellViewHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.common.LayoutQuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionCellViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer

/**
 * 結果一覧の1問のセル: 問題と答え、解説
 */
open class DefaultQuestionCellViewRenderer(layoutInflater: LayoutInflater, private val rowLayoutResId: Int) :
    LayoutQuestionCellViewRenderer(layoutInflater) {

    override fun getQuestionRowResourceId(): Int = rowLayoutResId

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
        val question = userAnswer.question
        ScreenMetrics.setHtmlOrPlainText(holder.description, "${question.description}\n${question.answer}")
        holder.explanation.text = question.answerExplanation
        holder.explanation.visibility = if (question.answerExplanation.isNotBlank()) View.VISIBLE else View.GONE
    }
}
