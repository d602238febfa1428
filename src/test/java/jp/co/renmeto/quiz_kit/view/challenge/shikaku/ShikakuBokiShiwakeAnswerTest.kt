/*
 * Checks that a journal-entry (shiwake) answer is judged line by line regardless of order, and
 * that the explanation HTML marks a wrong credit line. User answers are built directly from arrays
 * of debit and credit lines against one sample question, and the explanation is rendered by
 * ShikakuBokiShiwakeAnswerFormatter.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shikaku

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.ShikakuBokiShiwakeQuestionUserAnswer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Journal entries (ShikakuBokiShiwake, answer "debit lines&credit lines", lines split by '/'): lines count in any order. */
@RunWith(RobolectricTestRunner::class)
class ShikakuBokiShiwakeAnswerTest {
    /**
     * The question is picked by its exact answer string, so the sample CSV must keep that
     * question.
     */
    private val question = AppState.model.findQuizCategoryByID("c_exam_boki_shiwake")!!.quizzes.get(0)!!.questions
        .first { it.answer == "Purchases:3000&Cash:500/Accounts payable:2500" }

    /**
     * Splits each side at '/' into the arrays the answer factory takes.
     */
    private fun answer(kari: String, kashi: String) = ShikakuBokiShiwakeQuestionUserAnswer
        .createShiwakeBokiShiwakeQuestionUserAnswer(question, kari.split('/').toTypedArray(), kashi.split('/').toTypedArray())

    @Test
    fun linesInAnyOrderAreRightAndAWrongLineIsMarkedInTheExplanation() {
        // The same credit lines in reversed order still score MARU.
        assertEquals(AnswerKind.MARU, answer("Purchases:3000", "Accounts payable:2500/Cash:500").answerKind)
        // Omitting one credit line scores BATSU.
        assertEquals(AnswerKind.BATSU, answer("Purchases:3000", "Cash:500").answerKind)
        // A wrong amount on a line that is present also scores BATSU, and this answer drives the
        // explanation check.
        val wrong = answer("Purchases:3000", "Cash:3000/Accounts payable:2500")
        assertEquals(AnswerKind.BATSU, wrong.answerKind)
        val html = ShikakuBokiShiwakeAnswerFormatter().getExplanationHtml(RuntimeEnvironment.getApplication(), wrong)
        // The wrong line's account and amount cells both carry the background-color style.
        assertTrue(html, html.contains("<td style='background-color:#F8BBD0'>Cash</td><td style='background-color:#F8BBD0'>3000</td>"))
        // Correct lines are rendered without that style. A second credit line starts a new row
        // whose debit cells are empty.
        assertTrue(html, html.contains("<td >Cash</td><td >500</td></tr><tr><td ></td><td ></td><td >Accounts payable</td><td >2500</td>"))
    }
}
