/*
 * Shows a shiwake question as HTML in a web view, with a hand-drawing layer laid over it. The
 * injected script reads each row's select values. requestAnswers runs collectAnswers in the page,
 * which calls answerCollected back through the appHandler bridge, and that passes the kari and
 * kashi arrays on to handler. The page also reports the table's vertical band, so touches inside
 * it go through the drawing layer to the web view.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shikaku

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.widget.RelativeLayout
import java.util.Locale
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.html.HTMLQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.common.component.TegakiView
import kotlin.math.max
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerView

open class ShikakuBokiShiwakeQuestionDescriptionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : HTMLQuestionDescriptionView(context, attrs, defStyle) {

    interface ShikakuBokiAnswerListener {
        fun onAnswerCollected(descriptionView: ShikakuBokiShiwakeQuestionDescriptionView, kariItems: Array<String>, kashiItems: Array<String>)
    }

    companion object {
        /**
         * Each cell is found by an element id of the form
         * shikakuboki_shiwake_<type>_item_<row>_<name or amount>. A row becomes "name:amount" when
         * either part is present, so name X with no amount gives "X:". Rows where both parts are
         * empty are dropped by the filter.
         */
        internal val shiwakeScript = """function getCellItem(row, shiwake_type, value_type) {
            const select_tag_name = 'shikakuboki_shiwake_' + shiwake_type + '_item_' + row + '_' + value_type ;
            const select_tag = document.getElementById(select_tag_name);
            return select_tag  && select_tag.value ? select_tag.value : "";
        }
        function getShiwakeItem(row, shiwake_type) {
            const name = getCellItem(row, shiwake_type, "name");
            const value = getCellItem(row, shiwake_type, "amount");
            return name || value ? name  + ':' +  value  : "";
        }
        function getShiwakeItems(rows, shiwake_type) {
            return  rows.map( function(element, index, array) {  return getShiwakeItem(element, shiwake_type) }).filter(function(element, index, array) { return element;});
        }
    """

        fun getScript(): String {
            return shiwakeScript
        }

    }

    private val tegakiView = TegakiView(context)

    var handler: ShikakuBokiAnswerListener? = null

    /**
     * wrapWebView runs first so that relativeLayoutBaseView exists for the overlay; if it is null,
     * the tegaki layer is not attached. The layer fills its parent and passes touches on to
     * webView.
     */
    init {
        this.wrapWebView()
        relativeLayoutBaseView?.addView(tegakiView, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
        tegakiView.touchEventPropagationView = webView
    }

    override var question: Question?
        get() = super.question
        set(value) {
            super.question = value
            tegakiView.clearStrokes()
        }

    /// Undoes the last stroke
    fun undoStroke() {
        tegakiView.undo()
    }

    /// Whether the question should be shown with a smaller font size
    private fun needsSmallFont(question: Question): Boolean {
        // Answers split on '&' into two sides, and each side's items split on ';'. For "a;b;c&d"
        // the sides hold 3 and 1 items, and the maximum of 3 reaches minWidth, so the small font
        // is used. An <img> in the description forces the small font whatever the split.
        val answerText = question.answer
        val answers = answerText.split('&')
        val largeWidthViaImage = question.description.contains("<img")

        if (answers.size == 2) {
            // Two answer sides: use the smaller font when either side has three or more items
            val minWidth = 3

            val targetVerbCount1 = (answers[0].count { it == ';' } + 1)
            val targetVerbCount2 = (answers[1].count { it == ';' } + 1)
            val maxTargetVerbCount = max(targetVerbCount1, targetVerbCount2)
            return largeWidthViaImage || (maxTargetVerbCount >= minWidth)
        } else {
            return largeWidthViaImage
        }
    }

    /**
     * The page's JavaScript calls this on the WebView bridge thread, not the main thread, so
     * handler also receives the arrays on that thread.
     */
    @JavascriptInterface
    fun answerCollected(kariItems: Array<String>, kashiItems: Array<String>) {
        handler?.onAnswerCollected(this, kariItems, kashiItems)
    }

    @JavascriptInterface
    fun selectBoxTopAndBottomUpdated(newTopDP: Int, newBottomDP: Int) {
        if (newTopDP <= 0) {
            return
        }
        // The band spans the whole view width, with the page's dp values converted to pixels. It
        // runs from just below the table header to the bottom of the table.
        tegakiView.touchEventPropagationArea = Rect(
            0,
            ScreenMetrics.dpToPx(newTopDP),
            width,
            ScreenMetrics.dpToPx(newBottomDP)
        )
    }

    override fun createWebView(context: Context): AnswerView {
        val webView = AnswerView(context)

        // The name appHandler must match the object that the injected script calls for both
        // callbacks.
        webView.addJavascriptInterface(this, "appHandler")
        webView.setExtraHtml(buildScriptHtml(), "")

        return webView
    }

    /**
     * collectAnswers reads only rows 1 to 4 on each side. calcSelectBoxTopAndBottom measures the
     * first element with class shiwakeboki_shiwake and adds the header row's height to that
     * element's top.
     */
    private fun buildScriptHtml(): String {
        // calcSelectBoxTopAndBottom
        // Sends top&bottom of the select box rendered in the webview to the native,
        // in order to know what areas can pass touch
        return """<script>$shiwakeScript
        function collectAnswers() {
            const rows = [1,2,3,4];
            appHandler.answerCollected(getShiwakeItems(rows, "kari"), getShiwakeItems(rows, "kashi"));
        }
        function calcSelectBoxTopAndBottom() {
            const shiwakeboki_shiwakeTable = document.getElementsByClassName("shiwakeboki_shiwake")[0];
            const shiwakeboki_shiwakeTableRect = shiwakeboki_shiwakeTable.getBoundingClientRect();
            const shiwakeboki_shiwakeTableHeaderHeight = shiwakeboki_shiwakeTable.children[0].children[0].clientHeight;
            const top =  Math.floor(shiwakeboki_shiwakeTableRect.y) + shiwakeboki_shiwakeTableHeaderHeight;
            const bottom = Math.floor(shiwakeboki_shiwakeTableRect.y) + Math.floor(shiwakeboki_shiwakeTableRect.height);
            appHandler.selectBoxTopAndBottomUpdated(top, bottom);
        }
         </script>"""
    }

    override fun getExtraScript(question: Question): String {
        // The returned script measures the touch band again for the page being shown.
        return "calcSelectBoxTopAndBottom();"
    }

    override fun buildQuestionHtml(question: Question): String {
        // When extraDescription is not blank, it is placed before the description. The wrapper is
        // tagged with the category's romajiLowerValue question type.
        val sizeStyle = if (this.needsSmallFont(question)) "style=\"font-size:smaller\"" else ""
        val extraDescription = if (question.extraDescription.isNullOrBlank()) {
            question.description
        } else {
            "<div class=\"qk_question_extra_description\">%s</div><div>%s</div>".format(
                Locale.JAPAN,
                question.extraDescription,
                question.description
            )
        }
        return "<div class=\"qk_question_content qk_question_type_%s\" $sizeStyle ><div>%s<div></div>".format(
            Locale.JAPAN,
            question.quizCategory.questionType.romajiLowerValue,
            extraDescription
        )
    }

    fun resetTegaki() {
        tegakiView.clearStrokes()
    }

    fun requestAnswers() {
        // Answers arrive later through answerCollected, and nothing runs when webView is null.
        webView?.runScript("collectAnswers();")
    }

}
