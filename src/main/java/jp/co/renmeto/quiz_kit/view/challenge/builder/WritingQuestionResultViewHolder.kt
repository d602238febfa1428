/*
 * Supplies the answer area for the writing result screen by extending
 * DelayedQuestionResultViewHolder with its own createAnswerViewHolder. Each call builds an
 * AnswerItemViewHolder over a new AnswerLinearView and adds its view to the given parent with
 * theme margins and a weighted height. It then paints the view in the menu background colour.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.DelayedQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerItemViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerLinearView

internal class WritingQuestionResultViewHolder(
    challengeActivity: BaseChallengeActivity,
    holder: QuestionResultEffectViewHolder,
    private val builder: GTECWritingQuestionChallengeActivityBuilder,
    resultContentGenerator: QuestionResultRenderer
) : DelayedQuestionResultViewHolder(challengeActivity, resultContentGenerator, holder) {

    override fun createAnswerViewHolder(
        context: Context,
        parent: ViewGroup
    ): AnswerViewHolder {
        val answerViewHolder = AnswerItemViewHolder(
            builder.questionResultContentGenerator,
            AnswerLinearView(
                context
            )
        )
        val marginBottom = context.resources.getDimensionPixelSize(
            R.dimen.qk_challenge_question_result_answer_layout_marginBottom
        )
        val marginLeftRight = context.resources.getDimensionPixelSize(
            R.dimen.qk_challenge_question_result_answer_layout_marginLeftRight
        )
        val layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f)
        layoutParams.setMargins(
            marginLeftRight, 0, marginLeftRight, marginBottom
        )
        parent.addView(answerViewHolder.view, layoutParams)
        answerViewHolder.view.setBackgroundColor(
            ContextCompat.getColor(context, R.color.qk_theme_menu_background)
        )
        return answerViewHolder
    }
}
