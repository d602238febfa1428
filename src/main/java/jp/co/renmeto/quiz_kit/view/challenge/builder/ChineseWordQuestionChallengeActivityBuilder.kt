/*
 * Builds Chinese-word challenge screens on top of the multiple-choice builder, using ruby HTML
 * question content, a headered result renderer and a custom result view holder. The holder is a
 * nested class that keeps a reference back to this builder, so it can read the builder's
 * questionResultContentGenerator when it creates the answer row. It sizes that row from dimension
 * and integer resources and attaches it to the parent container itself.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.RubyHtmlMcQuestionContent
import jp.co.renmeto.quiz_kit.view.challenge.question_result.DelayedQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.HeaderedContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerItemViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerLinearView
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

class ChineseWordQuestionChallengeActivityBuilder : MCQuestionChallengeActivityBuilder() {
    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        return RubyHtmlMcQuestionContent(challengeActivity, true)
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        // A new renderer is created on each call.
        return HeaderedContentGenerator()
    }


    override fun buildQuestionResultViewHolder(
        challengeActivity: BaseChallengeActivity,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        // Passes this builder so the holder can reach its renderer later; the same renderer is
        // also handed to the base class.
        return ChineseWordAnswerResultViewHolder(
            challengeActivity,
            questionResultEffectViewHolder,
            this,
            questionResultContentGenerator
        )
    }

    // Result view whose answer area is a white row added below the question result
    class ChineseWordAnswerResultViewHolder(
        challengeActivity: BaseChallengeActivity,
        holder: QuestionResultEffectViewHolder,
        private val builder: ChineseWordQuestionChallengeActivityBuilder,
        contentGenerator: QuestionResultRenderer
    ) : DelayedQuestionResultViewHolder(challengeActivity, contentGenerator, holder) {
        /**
         * The answer view is added to the parent here, so callers receive it already attached and
         * must not add it again, because Android rejects adding a view that already has a parent.
         */
        override fun createAnswerViewHolder(context: Context, parent: ViewGroup): AnswerViewHolder {
            val answerViewHolder = AnswerItemViewHolder(
                builder.questionResultContentGenerator,
                AnswerLinearView(context)
            )
            // The background is always white, whatever the theme.
            answerViewHolder.view.setBackgroundColor(Color.WHITE)
            val layoutHeight = context.resources.getDimensionPixelSize(
                R.dimen.qk_challenge_question_result_answer_layout_height
            )
            val layoutBottomMargin = context.resources.getDimensionPixelSize(
                R.dimen.qk_challenge_question_result_answer_layout_marginBottom
            )
            val layoutLeftRightMargin = context.resources.getDimensionPixelSize(
                R.dimen.qk_challenge_question_result_answer_layout_marginLeftRight
            )
            val layoutWeight = context.resources.getInteger(
                R.integer.qk_challenge_question_result_answer_layout_weight
            )
            // -1 is MATCH_PARENT for the width. The height is fixed by a dimension, and the weight
            // from an integer resource lets a LinearLayout parent add a share of leftover space on
            // top of it; a weight of 0 keeps exactly the fixed height.
            val layoutParams = LinearLayout.LayoutParams(
                -1, layoutHeight, layoutWeight.toFloat()
            )
            // The left and right margins are equal, the top uses ScreenMetrics.dp2, and the bottom
            // uses its own dimension.
            layoutParams.setMargins(
                layoutLeftRightMargin,
                ScreenMetrics.dp2,
                layoutLeftRightMargin,
                layoutBottomMargin
            )
            parent.addView(answerViewHolder.view, layoutParams)
            return answerViewHolder
        }
    }
}
