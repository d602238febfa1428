/*
 * An abstract renderer for rows in a question list that builds a view once and binds a user answer
 * to it later. Subclasses supply the row layout, a cell view holder, how to attach a view to that
 * holder and how to fill it from an answer. newView and bindView are the public entry points. A
 * shared helper maps an answer kind to its result icon.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer

/**
 * bookmarkEnabled is only stored here; each subclass decides how it affects the row.
 */
abstract class QuestionCellViewRenderer(val bookmarkEnabled: Boolean) {
    //region Field
    @LayoutRes
    protected abstract fun getQuestionRowResourceId(): Int
    //endregion Field

    //region ViewHolder
    protected abstract fun newQuestionCellViewHolder(): QuestionCellViewHolder

    protected abstract fun bindUserAnswerToHolder(
        activity: Activity,
        challengeService: ChallengeService,
        questionResultContentGenerator: QuestionResultRenderer,
        userAnswer: UserAnswer,
        holder: QuestionCellViewHolder
    )

    protected abstract fun setViewToHolder(view: ViewGroup, holder: QuestionCellViewHolder)
    //endregion ViewHolder

    //region View
    abstract fun newView(activity: Activity, parent: ViewGroup): View

    abstract fun bindView(
        view: View,
        activity: Activity,
        challengeService: ChallengeService,
        questionResultContentGenerator: QuestionResultRenderer,
        userAnswer: UserAnswer
    )
    //endregion View

    //region Static method
    companion object {
        // Null, and any kind not listed, falls through to the time-over icon, so an unanswered
        // question still gets an image.
        fun getAnswerResourceID(answerKind: AnswerKind?) = when (answerKind) {
            AnswerKind.MARU -> R.drawable.qk_challenge_result_answer_maru
            AnswerKind.SANKAKU -> R.drawable.qk_challenge_result_answer_sankaku
            AnswerKind.BATSU -> R.drawable.qk_challenge_result_answer_batsu
            else -> R.drawable.qk_challenge_result_answer_timeover // nil case
        }
    }
    //endregion static method
}
