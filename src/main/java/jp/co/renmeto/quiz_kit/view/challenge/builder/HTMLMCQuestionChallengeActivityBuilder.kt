/*
 * Supplies the views and renderers for an HTML multiple-choice challenge by overriding the factory
 * methods of DefaultChallengeActivityBuilder. The question content comes from
 * MCChallengeQuestionDescriptionView, HtmlMcUserAnswerResult renders results, and a
 * QuestionIndexViewHolder serves as the result effect holder. That holder's view is cast to
 * RelativeLayout and given to the nested HTMLMCQuestionResultAnswerHolder, which calls back into
 * the builder for the answer view. isDescriptionViewRenderQuestionIndex is shared by the question,
 * effect and answer views, so overriding it changes all three together.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HtmlMcQuestionResultContent
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HtmlMcUserAnswerResult
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.MCChallengeQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.QuestionIndexViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.DelayedQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerLinearView
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerView

/**
 * HTML形式四択形式クイズビルダー
 *
 */
open class HTMLMCQuestionChallengeActivityBuilder : DefaultChallengeActivityBuilder() {

    /**
     * 問題文、解説文にタイトル
     */
    open val isDescriptionViewRenderQuestionIndex: Boolean = false

    /**
     * 問題ホルダーを構築
     *
     * @return [QuestionContentViewHolder]
     */
    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        // Reads the open flag when called, so a subclass that overrides
        // isDescriptionViewRenderQuestionIndex gets the same setting here as in the effect and
        // answer views.
        return MCChallengeQuestionDescriptionView.createRowChoiceView(
                challengeActivity, R.layout.qk_challenge_html_mc_question_content,
                isDescriptionViewRenderQuestionIndex
        )
    }

    override val isQuestionEffectViewShowOnlyMaru: Boolean
        get() = false

    /**
     * 解答結果を生成するため
     *
     * @param challengeActivity チャレンジ用Activity
     * @return [QuestionResultRenderer]
     */
    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        return HtmlMcUserAnswerResult(
        )
    }

    /**
     * 解答結果表示用のホルダー
     *
     * @param challengeActivity チャレンジ用Activity
     * @return [QuestionResultEffectViewHolder]
     */
    override fun buildQuestionResultEffectViewHolder(challengeActivity: BaseChallengeActivity): QuestionResultEffectViewHolder {
        // isFinished and isAnswerable are read from the inherited questionResultContentGenerator
        // at the moment this runs, so that generator must already be available when the effect
        // holder is built.
        return QuestionIndexViewHolder(
                challengeActivity, R.layout.qk_challenge_html_mc_icon_question_result_effect,
                isQuestionEffectViewShowOnlyMaru, questionResultContentGenerator.isFinished,
                questionResultContentGenerator.isAnswerable, isDescriptionViewRenderQuestionIndex
        )
    }

    /**
     * Open hook for the view that shows an answer inside the result, with AnswerLinearView as the
     * default; HTMLMCQuestionResultAnswerHolder calls it once per answer holder with the context
     * it receives.
     */
    open fun provideAnswerHTMLQuestionWebView(context: Context): AnswerView {
        return AnswerLinearView(context)
    }

    /**
     * 解答結果を表示するため
     *
     * @param challengeActivity チャレンジ用Activity
     * @param questionResultEffectViewHolder 解答結果表示用の解答枠
     * @return 解答結果viewホルダー
     */
    override fun buildQuestionResultViewHolder(
            challengeActivity: BaseChallengeActivity,
            questionResultEffectViewHolder: QuestionResultEffectViewHolder): QuestionResultViewHolder {
        // The cast throws ClassCastException unless the effect holder's view is a RelativeLayout,
        // so an override of buildQuestionResultEffectViewHolder must keep that type.
        return HTMLMCQuestionResultAnswerHolder(
                challengeActivity, questionResultEffectViewHolder, this,
                questionResultEffectViewHolder.view as RelativeLayout, questionResultContentGenerator
        )
    }

    /**
     * 解答結果を表示するため
     *
     */
    class HTMLMCQuestionResultAnswerHolder(
            challengeActivity: BaseChallengeActivity,
            holder: QuestionResultEffectViewHolder,
            private val builder: HTMLMCQuestionChallengeActivityBuilder,
            private val layout: RelativeLayout,
            questionResultContentGenerator: QuestionResultRenderer
    ) : DelayedQuestionResultViewHolder(
            challengeActivity, questionResultContentGenerator, holder
    ) {
        /**
         * The parent argument goes unused: the answer content is placed in the effect holder's
         * RelativeLayout instead.
         */
        override fun createAnswerViewHolder(context: Context, parent: ViewGroup): AnswerViewHolder {
            val holder = HtmlMcQuestionResultContent(
                    builder.questionResultContentGenerator,
                    builder.provideAnswerHTMLQuestionWebView(context)
            )
            holder.showDescription = builder.isDescriptionViewRenderQuestionIndex
            // Height 0 is only a placeholder; the BELOW and ABOVE rules make RelativeLayout size
            // the view to the space between the two anchor views.
            val layoutParams = RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, 0
            )
            layoutParams.addRule(RelativeLayout.BELOW, R.id.qk_challenge_question_index)
            layoutParams.addRule(RelativeLayout.ABOVE, R.id.qk_challenge_question_user_input)
            // Index 1 puts the view right after the layout's first child in drawing order;
            // ViewGroup.addView throws IndexOutOfBoundsException if the layout has no children.
            layout.addView(holder.view, 1, layoutParams)
            return holder
        }
    }

    /**
     * [SurvivalChallengeParam] を構築する
     *
     * @return [SurvivalChallengeParam]
     */
    override fun survivalChallengeParam(quizCategory: QuizCategory): SurvivalChallengeParam {
        // A description-type question maps to MC_DESCRIPTION_PARAM, and every other type maps to
        // MC_WORD_PARAM.
        return quizCategory.questionType.let { questionType ->
            if (questionType.isDescription) {
                SurvivalChallengeParam.MC_DESCRIPTION_PARAM
            } else {
                SurvivalChallengeParam.MC_WORD_PARAM
            }
        }
    }

}
