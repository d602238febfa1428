/*
 * WebView for a single multiple-choice question that reports its rendered height and the first
 * radio selection to a Listener. It registers itself as the JavaScript object appHandler and runs
 * a script that calls heightUpdated with the body's offsetHeight. Heights are converted to pixels
 * and forwarded only when they change. collectUserAnswer appends this question's parsed answers to
 * a caller's list.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

/**
 * 1問分の多肢選択問題を表示するWebView。
 * 高さの変化と最初の選択を Listener に通知する。
 */
class HtmlMcQuestionWebView(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int,
        userAnswersMaker: UserAnswersMaker,
        var question: Question, val at: Int,
        val questionViewHandler: Listener
) : DaimonHTMLMCQuestionWebView(context, attrs, defStyleAttr, userAnswersMaker) {

    // ピクセル単位の高さ
    var questonViewHeight = 0
        private set
    private var heightKnown = false

    init {
        hasDescription = false
    }

    // 最初の選択後のクリック制御
    private var firstSelectionPending = true

    /**
     * Initializers run in textual order, so firstSelectionPending is already set before the bridge
     * is added and any page call can reach it.
     */
    init {
        addJavascriptInterface(this, "appHandler")
        runScript("appHandler.heightUpdated(document.body.offsetHeight);")
    }

    /**
     * [h]はピクセルではなくDP(Density independent pixels)なので注意。
     */
    @JavascriptInterface
    fun heightUpdated(h: Int) {
        if (h > 0) {
            // DPをピクセルに変換する
            val h_px = ScreenMetrics.dpToPx(h)
            // This is true only for the first positive report. For example, a first report of 100
            // notifies with heightFirst true because the stored height is still 0, and a later
            // identical report calls no listener.
            val heightFirst = !heightKnown
            val heightChanged = (questonViewHeight != h_px)
            questonViewHeight = h_px
            heightKnown = true
            if (heightChanged) {
                questionViewHandler.onHeightChanged(this, heightFirst)
            }
        }
    }

    interface Listener {
        fun onHeightChanged(view: HtmlMcQuestionWebView, heightFirst: Boolean);
        fun onFirstSelection(view: HtmlMcQuestionWebView);
    }

    /** この設問の回答を [userAnswers] に加える */
    suspend fun collectUserAnswer(userAnswers: ArrayList<UserAnswer>) {
        collectUserAnswers().getOrNull()?.let { userAnswers.addAll(it) }
    }

    fun reloadQuestion() {
        showQuestions(listOf(question))
    }

    @JavascriptInterface
    fun radioButtonSelected() {
        // Only the first selection is forwarded. The flag is never set back in this class, so
        // later clicks are ignored.
        if (firstSelectionPending) {
            firstSelectionPending = false
            questionViewHandler.onFirstSelection(this)
        }
    }
}
