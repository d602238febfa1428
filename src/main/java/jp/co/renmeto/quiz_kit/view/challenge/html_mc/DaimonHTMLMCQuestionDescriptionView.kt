/*
 * Hosts a web view that fills the description area and renders every question of a challenge at
 * once when the challenge starts. Answer collection is delegated straight to the web view, and
 * leaving the question clears it.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionDescriptionView

open class DaimonHTMLMCQuestionDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) :
    QuestionDescriptionView(context, attrs, defStyle) {

    private val webView = DaimonHTMLMCQuestionWebView(context)

    init {
        addWebView()
    }

    open suspend fun collectUserAnswers(): Result<List<UserAnswer>> {
        return webView.collectUserAnswers()
    }

    /**
     * Called from init; it is open so subclasses can place the web view another way.
     */
    protected open fun addWebView() {
        val params = LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        addView(webView, params)
    }

    override fun onChallengeStart(challenge: Challenge) {
        webView.showQuestions(challenge.collectAllQuestions())
    }

    protected val descriptionView: DaimonHTMLMCQuestionWebView
        get() = webView

    override fun onOutQuestion() {
        webView.clear()
    }

    /**
     * Left empty because the content is shown by the web view, not drawn on the canvas.
     */
    override fun drawContent(canvas: Canvas) {
    }

}
