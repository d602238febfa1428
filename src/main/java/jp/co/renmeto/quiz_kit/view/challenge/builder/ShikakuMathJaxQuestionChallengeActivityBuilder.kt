/*
 * Adapts the qualification builder to MathJax-rendered questions. The content rows use a MathJax
 * layout, results are rendered by a MathJax view holder, and the answer view comes from a MathJax
 * view cache rather than being created here.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import android.content.Context
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.MCChallengeQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.challenge.shikaku.MathJaxShikakuViewHolder
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerView
import mathjax.MathJaxViewCache

/**
 * MathJaxを使う資格試験の問題用
 */
class ShikakuMathJaxQuestionChallengeActivityBuilder : ShikakuQuestionChallengeActivityBuilder() {
    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        // Passes the inherited isDescriptionViewRenderQuestionIndex through, so the parent builder
        // still decides whether the question index is shown.
        return MCChallengeQuestionDescriptionView.createRowChoiceView(
                challengeActivity,
                R.layout.qk_challenge_html_mc_math_jax_question_content,
                isDescriptionViewRenderQuestionIndex)
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        return MathJaxShikakuViewHolder()
    }

    override fun provideAnswerHTMLQuestionWebView(context: Context): AnswerView {
        // The answer view is taken from the MathJax cache for the given context instead of being
        // built here.
        return MathJaxViewCache.getAnswerMathView(
                context)
    }
}
