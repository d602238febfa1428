/*
 * Shows a GTEC speaking question as HTML, with the sample answer hidden behind a button.
 * createWebView preloads a header with the scroll-hint assets and two JavaScript functions.
 * buildQuestionHtml puts the question's extraDescription into the body. The script returned by
 * getExtraScript calls setupExtraDescriptionAnswer, which hides the element with id
 * qk_extra_description_answer and inserts a show-answer link before it.
 */
package jp.co.renmeto.quiz_kit.challenge.view.gtec_speaking

import android.content.Context
import android.util.AttributeSet

import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.html.HTMLQuestionDescriptionView

import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerView

class GTECSpeakingQuestionDescriptionView(context: Context, attrs: AttributeSet?) : HTMLQuestionDescriptionView(context, attrs) {

    override fun getExtraScript(question: Question): String {
        // A null extraDescription gives false here, so only the plain setup runs. When scrollable
        // blocks are present, the ScrollHint is created after a 500 ms timeout rather than right
        // away.
        return if (question.extraDescription?.contains("qk_horizontal_scrollable") == true) {
            """setupExtraDescriptionAnswer();setTimeout(function() {new ScrollHint('.qk_horizontal_scrollable',{i18n: {scrollable: 'スクロールできます'}});}, 500);"""
        } else {
            """setupExtraDescriptionAnswer();"""
        }
    }

    override fun createWebView(context: Context): AnswerView {
        val webView = AnswerView(context)
        val headerScript = """<link rel="stylesheet" href="file:///android_asset/data_html/scroll-hint.css">
<script src="file:///android_asset/data_html/scroll-hint.js"></script>
<script>
function showExtraDescriptionAnswer() {
  document.getElementById('qk_show_extra_description_answer').style.display = 'none';
  document.getElementById('qk_extra_description_answer').style.display = 'block';
  document.getElementById('qk_extra_description_answer').scrollIntoView({behavior: 'smooth', block: 'start', inline: 'nearest'});}
function setupExtraDescriptionAnswer() {
  var answerTag = document.getElementById('qk_extra_description_answer');
  if( answerTag == null) { return;}  answerTag.insertAdjacentHTML('beforebegin','<a id="qk_show_extra_description_answer" class="btn-flat-border" href="#qk_extra_description_answer" onclick="showExtraDescriptionAnswer();">＋ 回答例を表示する</a>');
  answerTag.style.display = 'none';
}</script>"""
        webView.loadHtml(headerScript, "")
        return webView
    }

    override fun buildQuestionHtml(question: Question): String {
        // A null extraDescription becomes an empty string, which leaves only the empty wrapper
        // divs.
        return String.format("<div class=\"qk_question_content\"></div>%s<div></div>", question.extraDescription ?: "")
    }
}
