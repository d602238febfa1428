/*
 * Configures an HTML multiple-choice challenge on top of MCQuestionChallengeActivityBuilder,
 * keeping the parent's other settings. A ChallengeListAdapter provides the question content and
 * HeaderedContentGenerator renders answers. The nested HTMLMCSimpleQuestionResultAnswerHolder
 * appends each answer view to the parent it is given, taking size, margins and weight from
 * resources.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.DelayedQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.HeaderedContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerItemViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerLinearView
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeListAdapter

/**
 * Overrides only the content holder, the result generator and the result view holder; every other
 * setting comes from MCQuestionChallengeActivityBuilder.
 */
open class HTMLMCSimpleQuestionChallengeActivityBuilder : MCQuestionChallengeActivityBuilder() {

    /**
     * 問題ホルダーを構築
     *
     * @return [QuestionContentViewHolder]
     */
    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        return ChallengeListAdapter(
                challengeActivity, R.layout.qk_challenge_html_mc_simple_question_content,
                4
        )
    }

    /**
     * 解答結果を生成するため
     *
     * @param challengeActivity チャレンジ用Activity
     * @return [QuestionResultRenderer]
     */
    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        return HeaderedContentGenerator()
    }

    /**
     * 解答結果を表示するため
     *
     * @param challengeActivity チャレンジ用Activity
     * @param questionResultEffectViewHolder 解答結果表示用の解答枠
     * @return 解答結果viewホルダー
     */
    override fun buildQuestionResultViewHolder(
            challengeActivity: BaseChallengeActivity, questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        // The generator is passed directly and also through this; the answer holder reads
        // builder.questionResultContentGenerator, so both refer to the same inherited property.
        return HTMLMCSimpleQuestionResultAnswerHolder(
                challengeActivity, questionResultEffectViewHolder,
                this, questionResultContentGenerator,
        )
    }

    /**
     * 解答結果を表示するため
     *
     */
    class HTMLMCSimpleQuestionResultAnswerHolder(
            challengeActivity: BaseChallengeActivity,
            holder: QuestionResultEffectViewHolder,
            private val builder: HTMLMCSimpleQuestionChallengeActivityBuilder,
            questionResultContentGenerator: QuestionResultRenderer
    ) : DelayedQuestionResultViewHolder(
            challengeActivity, questionResultContentGenerator, holder
    ) {
        /**
         * This adds the answer view to the parent it receives, unlike the holder in
         * HTMLMCQuestionChallengeActivityBuilder.
         */
        override fun createAnswerViewHolder(context: Context, parent: ViewGroup): AnswerViewHolder {
            val holder = AnswerItemViewHolder(
                    builder.questionResultContentGenerator, AnswerLinearView(context)
            )
            // All sizes come from resources, so they can differ by screen configuration through
            // resource qualifiers.
            val height = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_height)
            val marginBottom = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_marginBottom)
            val marginLeft = context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_result_answer_layout_marginLeftRight)
            val weight = context.resources.getInteger(R.integer.qk_challenge_question_result_answer_layout_weight)
            // Weight applies along the parent LinearLayout's orientation; with a nonzero weight
            // the view gets its fixed size plus a share of leftover space, and with 0 it keeps
            // only the fixed size.
            val layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height, weight.toFloat()
            )
            // The left and right margins share one value, and the top margin is ScreenMetrics.dp2.
            layoutParams.setMargins(marginLeft, ScreenMetrics.dp2, marginLeft, marginBottom)
            // Appended after existing children, so answer views appear in the order this method is
            // called.
            parent.addView(holder.view, layoutParams)
            return holder
        }
    }

}
