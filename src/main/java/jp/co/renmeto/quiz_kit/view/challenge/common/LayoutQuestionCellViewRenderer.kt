/*
 * Builds and fills list rows for answered questions from an inflated layout. newView inflates the
 * row, collects the result icon, indicator and bookmark views into a holder from
 * newQuestionCellViewHolder, and stores that holder in the view's tag. bindView later reads the
 * holder back from the tag, sets the result icon and the bookmark's question from the user answer,
 * and passes the rest of the binding to the subclass. newView must therefore run before bindView
 * on the same view.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.BookmarksFeature
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer

abstract class LayoutQuestionCellViewRenderer(val layoutInflater: LayoutInflater) : QuestionCellViewRenderer(BookmarksFeature.enabled(layoutInflater.context)) {

    override fun newView(activity: Activity, parent: ViewGroup): View {
        val view = layoutInflater.inflate(getQuestionRowResourceId(), parent, false)
        val viewHolder = newQuestionCellViewHolder()
        viewHolder.view = view as ViewGroup
        viewHolder.resultIcon = view.findViewById(R.id.qk_question_cell_result_icon)
        viewHolder.indicator = view.findViewById(R.id.qk_cell_right_button)
        viewHolder.bookmarkButton = view.findViewById(R.id.qk_question_cell_bookmark)
        // When bookmarks are off, the button is hidden and its holder reference cleared, so the
        // null-safe call in bindView never gives it a question.
        if (!bookmarkEnabled && viewHolder.bookmarkButton != null) {
            viewHolder.bookmarkButton?.visibility = View.GONE
            viewHolder.bookmarkButton = null
        }
        setViewToHolder(view, viewHolder)

        // bindView casts this tag back to QuestionCellViewHolder, so a view not made by newView
        // would fail that cast.
        view.setTag(viewHolder)
        return view
    }

    override fun bindView(view: View, activity: Activity, challengeService: ChallengeService, questionResultContentGenerator: QuestionResultRenderer, userAnswer: UserAnswer) {
        val viewHolder = view.tag as QuestionCellViewHolder
        val resultIcon = viewHolder.resultIcon
        // The icon resource is picked from the answer kind by the companion lookup in
        // QuestionCellViewRenderer.
        resultIcon?.setImageResource(QuestionCellViewRenderer.Companion.getAnswerResourceID(userAnswer.answerKind))
        val bookmarkButton = viewHolder.bookmarkButton
        bookmarkButton?.question = userAnswer.question
        bindUserAnswerToHolder(activity, challengeService, questionResultContentGenerator, userAnswer, viewHolder)
    }
}
