/*
 * Loads a MathJax page chosen by baseName once, at construction. Each render call then injects a
 * script built from the element-ID map and the image path, and shows the view. reset only hides
 * the view and leaves the page content in place.
 */
package mathjax

import android.content.Context
import android.view.View
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerView

/**
 * MathJax のページ（math_jax/views/<baseName>.html）を読み込んでおき、
 * 要素ごとの数式を流し込んで描かせるWebView
 */
class ChallengeListState(context: Context, baseName: String) : AnswerView(context) {

    init {
        loadUrl(MathJaxScriptBuilder.getMathJaxViewUrl(baseName))
    }

    /** [data] の要素ID→内容をページに入れ、画像 [imagePath] とともに表示する */
    fun render(data: HashMap<String, String>, imagePath: String) {
        runScript(MathJaxScriptBuilder.buildResultScript(data, imagePath))
        visibility = View.VISIBLE
    }

    fun reset() {
        visibility = View.INVISIBLE
    }
}
