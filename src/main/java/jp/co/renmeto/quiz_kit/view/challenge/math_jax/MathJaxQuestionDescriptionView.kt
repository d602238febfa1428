/*
 * Swaps in a MathView from MathJaxViewCache as the web view and appends the MathJax head HTML to
 * the parent's head, so formulas in the question render.
 */
package jp.co.renmeto.quiz_kit.view.challenge.math_jax

import android.content.Context
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerView
import jp.co.renmeto.quiz_kit.view.challenge.html.HTMLQuestionDescriptionView
import mathjax.MathJaxResultContent
import mathjax.MathJaxViewCache

/**
 * 数式を含む問題文。MathJaxViewCache の問題文用 MathView に、MathJax を読み込むページで表示する
 */
class MathJaxQuestionDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    HTMLQuestionDescriptionView(context, attrs, defStyle) {

    override fun createWebView(context: Context): AnswerView = MathJaxViewCache.getDescriptionMathView(context)

    override fun headHtml(): String = super.headHtml() + MathJaxResultContent.instance.getHeadHtml()
}
