/*
 * Parameterized Robolectric test that plays the first sample quiz of each HTML-based category,
 * answering the first question right and the rest wrong, then checks the answer kinds at the
 * result. Its answer helper reads each web view's loaded data, last evaluated script and URL
 * through Robolectric shadows. It checks that the question text appears on some page and that
 * every referenced app asset opens. It then answers through whichever input is present: a journal
 * view through its JavaScript bridge, a Done button whose script callback is fed built JSON,
 * choice buttons, a clickable description, or the toolbar pass.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import androidx.appcompat.view.menu.ActionMenuItemView
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.launch
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.settle
import jp.co.renmeto.quiz_kit.shown
import jp.co.renmeto.quiz_kit.snap
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HtmlMcQuestionWebView
import jp.co.renmeto.quiz_kit.view.challenge.shikaku.ShikakuBokiShiwakeQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.common.component.TegakiView
import jp.co.renmeto.quiz_kit.view.question.activity.QuizChallengeActivity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Each HTML/MathJax/card-drill/daimon/shikaku builder plays its sample quiz from launch to the challenge result: first answer right, the rest wrong. */
@RunWith(ParameterizedRobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HtmlQuestionTypesTest(private val categoryID: String, private val builder: String) {
    companion object {
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
        fun builders() = listOf(
            "c_exam_html_mc" to "HTMLMC", "c_exam_html_simple" to "HTMLMCSimple", "c_exam_html_choice" to "HTMLMCHTMLChoice",
            "c_exam_daimon" to "DaimonHTMLMC", "c_exam_daimon_split" to "DaimonHTMLMCSplit", "c_exam_daimon_shiwake" to "DaimonShiwakeBoki",
            "c_exam_card" to "CardDrill", "c_exam_html_card" to "HTMLCardDrill", "c_exam_mathjax_mc" to "MathJaxMC",
            "c_exam_shikaku_mathjax" to "ShikakuMathJax", "c_exam_programming" to "DrillProgramming", "c_exam_shikaku" to "Shikaku",
            "c_exam_shikaku_vertical" to "ShikakuVertical", "c_exam_boki_balance" to "ShikakuBokiBalanceSheet",
            "c_exam_boki_shiwake" to "ShikakuBokiShiwake",
        ).map { arrayOf<Any>(it.first, it.second) }
    }

    /**
     * The last HTML given to loadDataWithBaseURL, or an empty string if none was loaded.
     */
    private fun page(v: WebView) = shadowOf(v).lastLoadDataWithBaseURL?.data.orEmpty()

    /** A choice's text: the button's own, or the page of the web view beside it. */
    private fun label(b: Button): String = b.text.toString().ifBlank {
        // A button with no text has its choice rendered in a sibling WebView, so the label is the
        // page data of all sibling web views joined by the default separator.
        val parent = b.parent as ViewGroup
        (0 until parent.childCount).map { parent.getChildAt(it) }.filterIsInstance<WebView>().joinToString { page(it) }
    }

    /**
     * Unlike shown, this collects every instance whether visible or not, the view itself first.
     */
    private fun <T : View> all(v: View, type: Class<T>): List<T> =
        listOfNotNull(type.takeIf { it.isInstance(v) }?.cast(v)) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it), type) } } ?: emptyList())

    /** What the page's collectUserInputs() returns: the first question answered right, the others wrong. */
    private fun collected(questions: List<Question>, first: Question): String = questions.singleOrNull()?.takeIf { it.answer.contains('&') }
        ?.let { q -> JSONObject().put("type", "shiwake").put("kariItems", JSONArray(q.answer.substringBefore('&').split('/')))
            .put("kashiItems", JSONArray(if (q == first) q.answer.substringAfter('&').split('/') else listOf("Cash:500"))).toString() }
        ?: JSONObject(questions.associate { q -> q.id to q.choices.indexOfFirst { (it == q.answer) == (q == first) }.toString() }).toString()

    /** Answers the current question (the first right, the rest wrong) through the input its builder shows. */
    private fun answer(activity: QuizChallengeActivity) {
        val root = activity.window.decorView
        val question = activity.challenge.currentQuestion
        // Only the challenge's first question is answered right, compared by equality.
        val right = question == activity.challenge.collectAllQuestions().first()
        val answer = question.answer
        val shiwake = shown(root, ShikakuBokiShiwakeQuestionDescriptionView::class.java).firstOrNull()
        val choices = shown(root, Button::class.java).filter { it.id != R.id.qk_challenge_question_result_study_next_button }
        val done = choices.firstOrNull { it.text == activity.getString(R.string.qk_challenge_daimon_html_mc_split_done) }
        // Joins loaded data, last evaluated script and last URL into one string; a null part is
        // appended as the text "null".
        val pages = all(root, WebView::class.java).map { page(it) + shadowOf(it).lastEvaluatedJavascript + shadowOf(it).lastLoadedUrl }
        // The description must appear on some page, either raw or with backslashes doubled as they
        // appear once escaped into script.
        if (pages.isNotEmpty()) assertTrue(question.description, pages.any { it.contains(question.description) || it.contains(question.description.replace("\\", "\\\\")) })
        // every app asset the pages name is shipped, except MathJax itself (see README)
        pages.flatMap { Regex("file:///android_asset/([^'\")]+)").findAll(it).map { m -> m.groupValues[1] }.toList() }
            .filter { !it.startsWith("math_jax/MathJax.js") && !it.startsWith("math_jax/fonts/") }.forEach { activity.assets.open(it).close() }
        when {
            shiwake != null -> {
                // a stroke drawn over the question shows at once
                val tegaki = all(shiwake, TegakiView::class.java).single()
                // A down at (20, 20) and a drag to (120, 120) draw one stroke; the rendered bitmap
                // must then hold some non-zero pixel.
                listOf(MotionEvent.ACTION_DOWN to 20f, MotionEvent.ACTION_MOVE to 120f, MotionEvent.ACTION_UP to 120f)
                    .forEach { (action, at) -> tegaki.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at, at, 0)) }
                val drawn = Bitmap.createBitmap(tegaki.width, tegaki.height, Bitmap.Config.ARGB_8888).also { tegaki.draw(Canvas(it)) }
                assertTrue(IntArray(drawn.width * drawn.height).also { drawn.getPixels(it, 0, drawn.width, 0, 0, drawn.width, drawn.height) }.any { it != 0 })
                done!!.performClick()
                // split('&') gives debit then credit lines; destructuring needs at least these two
                // parts.
                val (kari, kashi) = answer.split('&').map { it.split('/').toTypedArray() }
                // the page's collectAnswers() hands the selected lines to its appHandler bridge
                assertEquals("collectAnswers();", shadowOf(shiwake.webView!!).lastEvaluatedJavascript)
                (shadowOf(shiwake.webView!!).getJavascriptInterface("appHandler") as ShikakuBokiShiwakeQuestionDescriptionView)
                    .answerCollected(kari, if (right) kashi else arrayOf("Cash:500"))
            }
            done != null -> {
                done.performClick()
                settle(3)
                // Only web views whose last script was collectUserInputs() get a reply, delivered
                // through the callback they registered.
                all(root, WebView::class.java).filter { shadowOf(it).lastEvaluatedJavascript == "collectUserInputs();" }.forEach {
                    // An HtmlMcQuestionWebView answers for its own question; any other page
                    // answers for all of the challenge's questions.
                    val questions = (it as? HtmlMcQuestionWebView)?.question?.let { listOf(it) } ?: activity.challenge.collectAllQuestions()
                    shadowOf(it).lastEvaluatedJavascriptCallback.onReceiveValue(collected(questions, activity.challenge.collectAllQuestions().first()))
                }
            }
            // Matches the exact text or the answer wrapped as element content in the page, for
            // example ">42<".
            choices.isNotEmpty() -> choices.first { (label(it) == answer || label(it).contains(">$answer<")) == right }.performClick()
            right -> shown(root, QuestionDescriptionView::class.java) { it.hasOnClickListeners() }.first().performClick()
            else -> shown(root, ActionMenuItemView::class.java).first().performClick()
        }
        settle(3)
    }

    @Test
    fun quizPlayedToItsResultScoresTheRightAnswerOnly() {
        val quiz = AppState.model.findQuizCategoryByID(categoryID)!!.quizzes.get(0)!!
        assertEquals("${builder}QuestionChallengeActivityBuilder", quiz.quizCategory.challengeActivityBuilder.javaClass.simpleName)
        val activity = launch(quiz, 3)
        repeat(activity.challenge.answerCount) { i ->
            if (activity.challenge.result != null) return@repeat
            snap(activity, "html_${builder}_$i")
            answer(activity)
            snap(activity, "html_${builder}_${i}_result")
            // The study-next button is pressed only when this builder shows it.
            activity.findViewById<View>(R.id.qk_challenge_question_result_study_next_button)?.takeIf { it.isShown }?.performClick()
            settle(3)
        }
        settle(5)
        snap(activity, "html_${builder}_end")
        assertNotNull(activity.challenge.result)
        // Expects maru for the first answer only, for example [true, false, false] when
        // answerCount is 3.
        assertEquals(listOf(true) + List(activity.challenge.answerCount - 1) { false }, activity.challenge.userAnswers.map { it.answerKind == AnswerKind.MARU })
    }
}
