/*
 * Shows one equal-width mark slot per question. setAnswerCount rebuilds the slots,
 * indexViewUpdateIndex clears marks from the current index onward and highlights the current slot,
 * and indexViewOnShowQuestionResult puts the answer-kind image in the current slot. setAnswerCount
 * must run first; with no slots, both callbacks do nothing.
 */
package jp.co.renmeto.quiz_kit.view.challenge.manual

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionIndexViewInterface

/**
 * 手入力問題の「問題番号」。問題数ぶんの枠を並べ、解答した問題に正否の印を付ける
 */
class ManualQuestionIndexView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), QuestionIndexViewInterface {
    private val marks = mutableListOf<ImageView>()
    private var currentIndex = 0

    fun setAnswerCount(count: Int) {
        removeAllViews()
        marks.clear()
        repeat(count) {
            val mark = ImageView(context)
            addView(mark, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            marks.add(mark)
        }
    }

    override fun indexViewUpdateIndex(challenge: Challenge) {
        currentIndex = challenge.status.index
        marks.forEachIndexed { i, mark ->
            if (i >= currentIndex) mark.setImageDrawable(null)
            mark.alpha = if (i == currentIndex) 1f else 0.5f
        }
    }

    override fun indexViewOnShowQuestionResult(challengeService: ChallengeService, userAnswer: UserAnswer) {
        // getOrNull means an index past the last slot is ignored and does not throw.
        marks.getOrNull(currentIndex)?.setImageResource(QuestionCellViewRenderer.getAnswerResourceID(userAnswer.answerKind))
    }
}
