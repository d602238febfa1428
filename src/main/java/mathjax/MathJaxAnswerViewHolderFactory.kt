/*
 * Supplies the answer area for the delayed question result screen as a MathJax web view holder.
 * createAnswerViewHolder builds the holder, sizes it from resource dimensions and a weight, and
 * adds its view to the given parent before returning it.
 */
package mathjax

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.DelayedQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * Every argument must be non-null, because the !! assertions throw NullPointerException before the
 * superclass constructor runs.
 */
class MathJaxAnswerViewHolderFactory(
    challengeActivity: BaseChallengeActivity?,
    contentGenerator: QuestionResultRenderer?,
    effectViewHolder: QuestionResultEffectViewHolder?,
) : DelayedQuestionResultViewHolder(challengeActivity!!, contentGenerator!!, effectViewHolder!!) {
    override fun createAnswerViewHolder(
        context: Context,
        parent: ViewGroup,
    ): AnswerViewHolder {
        val answerViewHolder = MathJaxAnswerViewHolder(context, contentGenerator)
        val height =
            context.resources.getDimensionPixelSize(
                R.dimen.qk_challenge_math_jax_question_result_answer_layout_height,
            )
        val marginBottom =
            context.resources.getDimensionPixelSize(
                R.dimen.qk_challenge_math_jax_question_result_answer_layout_marginBottom,
            )
        val marginLeftRight =
            context.resources.getDimensionPixelSize(
                R.dimen.qk_challenge_math_jax_question_result_answer_layout_marginLeftRight,
            )
        val weight =
            context.resources.getInteger(
                R.integer.qk_challenge_math_jax_question_result_answer_layout_weight,
            )
        // The width fills the parent and the weight comes from an integer resource. The weight and
        // these params take effect when the parent is a LinearLayout.
        val layoutParams: ViewGroup.MarginLayoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height,
                weight.toFloat(),
            )
        // The top margin is fixed at ScreenMetrics.dp2, while the left, right and bottom margins
        // come from resources.
        layoutParams.setMargins(marginLeftRight, ScreenMetrics.dp2, marginLeftRight, marginBottom)
        // MathJaxViewCache already detached the cached view from any previous parent, so adding it
        // here does not fail for the view already having a parent.
        parent.addView(answerViewHolder.view, layoutParams)
        return answerViewHolder
    }
}
