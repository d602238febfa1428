/*
 * Parameterized Robolectric test that plays the first sample quiz of each choice-style category
 * through to its result, plus one NinjaQA result-flow test. Each run checks the builder class by
 * name, launches the quiz, answers the first question right and every later one wrong, and takes
 * snapshots before and after each answer. The file-level answer helper finds which input is shown
 * (a button board, a QA keypad or plain choice buttons) and clicks through it, passing where a
 * wrong answer cannot be entered. On ruby pages the test hides the top ruby on the first question
 * and checks that the hidden state reaches the next page.
 */
package jp.co.renmeto.quiz_kit.view.challenge

import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.compose.ui.platform.ComposeView
import java.time.Duration
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.launch
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizChallenge
import jp.co.renmeto.quiz_kit.settle
import jp.co.renmeto.quiz_kit.shown
import jp.co.renmeto.quiz_kit.snap
import jp.co.renmeto.quiz_kit.view.challenge.button.QuestionButtonBaseUserIOView
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.html.RubyHTMLQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.qa.QAButtonInputView
import jp.co.renmeto.quiz_kit.view.question.activity.QuizChallengeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** Each choice-family builder plays its sample quiz from launch to the challenge result: first answer right, the rest wrong. */
@RunWith(ParameterizedRobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChoiceQuestionTypesTest(private val categoryID: String, private val builder: String) {
    companion object {
        /**
         * Each pair is a category id and the prefix of its builder's class name; the "{1}" name
         * pattern labels each run by builder.
         */
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
        fun builders() = listOf(
            "c_kanji_yomi_button" to "ButtonKanjiYomi", "c_kanji_yomi_manual" to "KanjiYomiManual", "c_kanbun" to "Kanbun",
            "c_sengoku" to "SengokuBusyo", "c_mc2" to "MC2", "c_mc2_char1" to "MC2Char1", "c_mc3" to "MC3", "c_mc5" to "MC5",
            "c_balance_sheet" to "MCBalanceSheet", "c_hanpukun" to "HanpukunMC", "c_eisakubun" to "Eisakubun",
            "c_chukaiwa" to "ChukaiwaSeijyo", "c_flexible" to "ButtonFlexible", "c_eikaiwa_native" to "EikaiwaNative",
            "c_eikaiwa_teiban" to "EikaiwaTeiban", "c_chinese_word" to "ChineseWord", "c_korean_word" to "KoreanWord",
            "c_qa_angle" to "QA",
        ).map { arrayOf<Any>(it.first, it.second) }
    }

    @Test
    fun quizPlayedToItsResultScoresTheRightAnswerOnly() {
        val quiz = AppState.model.findQuizCategoryByID(categoryID)!!.quizzes.get(0)!!
        assertEquals("${builder}QuestionChallengeActivityBuilder", quiz.quizCategory.challengeActivityBuilder.javaClass.simpleName)
        val activity = launch(quiz, 3)
        val challenge = activity.challenge
        // Records each step's question before answering, because currentQuestion moves on once the
        // answer is given.
        val answered = (0 until challenge.answerCount).map { i ->
            val question = activity.challenge.currentQuestion
            snap(activity, "choice_${builder}_$i")
            // ruby hidden on the first question stays hidden on the next page
            shown(activity.window.decorView, RubyHTMLQuestionDescriptionView::class.java).firstOrNull()?.let { ruby ->
                if (i == 0) shown(activity.window.decorView, Button::class.java) { it.text == "カナ" }.first().performClick()
                else assertTrue(shadowOf(ruby.webView!!).lastLoadDataWithBaseURL!!.data.contains("'qk_hide_ruby', true"))
            }
            answer(activity, i == 0)
            snap(activity, "choice_${builder}_${i}_result")
            // The study-next button is pressed only when this builder shows it.
            activity.findViewById<View>(R.id.qk_challenge_question_result_study_next_button)?.takeIf { it.isShown }?.performClick()
            // a pass that shows the answer turns the bar button into "Next"
            shown(activity.window.decorView, ActionMenuItemView::class.java) { it.text.toString() == activity.getString(R.string.qk_next) }.firstOrNull()?.performClick()
            settle(3)
            question
        }
        settle(5)
        snap(activity, "choice_${builder}_end")
        assertNotNull(challenge.result)
        // For three questions the expected list is [true, false, false].
        assertEquals(listOf(true) + List(answered.size - 1) { false }, answered.map { it.isCleared })
        // One right out of n scores 100 / n in integer division, for example 3 questions give 33.
        assertEquals(100L / answered.size, challenge.result!!.score)
    }
}

/**
 * Clicks the first shown toolbar action, used here as the pass action.
 */
private fun pass(root: View) = shown(root, ActionMenuItemView::class.java).first().performClick()

/** Answers the current question through the input view its builder shows. */
private fun answer(activity: QuizChallengeActivity, right: Boolean) {
    val root = activity.window.decorView
    val answer = activity.challenge.currentQuestion.normalizedAnswer
    // The count before answering shows afterwards whether the board accepted an answer.
    val answered = activity.challenge.userAnswers.size
    val io = shown(root, QuestionButtonBaseUserIOView::class.java).firstOrNull()
    val qa = shown(root, QAButtonInputView::class.java).firstOrNull()
    when {
        io != null -> {
            answer.forEachIndexed { i, c ->
                val free = io.inputButtons.filter { it.outputButton == null && (it as View).isShown && it.isEnabled && it.buttonTitle.isNotBlank() }
                // Right: the free button matching each character. Wrong: at i = 0 any free button
                // with a different title, and after that any free button, since the answer already
                // differs.
                val button = if (right) free.first { it.buttonTitle == c.toString() } else free.first { i > 0 || it.buttonTitle != c.toString() }
                (button as View).performClick()
            }
            activity.findViewById<View>(R.id.qk_challenge_question_answer_button)?.takeIf { it.isShown }?.performClick()
            settle(3)
            // builders that take only the right spelling reset a wrong one: the player passes instead
            if (activity.challenge.userAnswers.size == answered) pass(root)
        }
        // A wrong QA answer swaps every character, '9' to '8' and anything else to '9', so each
        // digit differs: "45" becomes "99", "99" becomes "88".
        qa != null -> (if (right) answer else answer.map { if (it == '9') '8' else '9' }.joinToString(""))
            .forEach { c -> qa.getButtonViews().first { it.text == c.toString() }.performClick() }
        else -> {
            // Looks for choice buttons inside the user-input area first and falls back to the
            // whole window.
            val choices = shown(root.findViewById(R.id.qk_challenge_question_user_input) ?: root, Button::class.java)
            when {
                // Picks the first button whose match with the answer equals right: the answer
                // button when right, any other when wrong.
                choices.isNotEmpty() -> choices.first { (it.text.toString() == answer) == right }.performClick()
                // With no choice buttons, a right answer is given by clicking the description view
                // itself, and a wrong one passes.
                right -> shown(root, QuestionDescriptionView::class.java) { it.hasOnClickListeners() }.first().performClick()
                else -> pass(root)
            }
        }
    }
    settle(3)
}

/** NinjaQA: a cleared quiz that is not its category's last shows the QA result screen, then the wall ad, then the next quiz. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NinjaQAChallengeResultTest {
    @Test
    fun clearedQuizShowsTheQAResultScreenThenGoesOnToTheNextQuiz() {
        // Answers the first question right through the helper and types the second's exact answer,
        // so both are right. It then idles the main looper 40 times by 250 ms, 10 s in all, noting
        // whether a ComposeView appeared while the original challenge was still shown.
        val quizzes = AppState.model.findQuizCategoryByID("c_qa_angle")!!.quizzes
        val activity = launch(quizzes.get(0)!!, 3)
        val challenge = activity.challenge
        answer(activity, true)
        val last = challenge.currentQuestion.answer
        last.forEach { c -> shown(activity.window.decorView, QAButtonInputView::class.java).first().getButtonViews().first { it.text == c.toString() }.performClick() }
        var resultScreenShown = false
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            // Counts only while the same challenge object is shown; after the next quiz replaces
            // it, a ComposeView no longer proves the result screen.
            if (activity.challenge === challenge) resultScreenShown = resultScreenShown || shown(activity.window.decorView, ComposeView::class.java).isNotEmpty()
        }
        // Both questions answered right give a score of 100.
        assertEquals(100L, challenge.result!!.score)
        assertTrue(resultScreenShown)
        // The activity must have moved on to the category's second quiz.
        assertEquals(quizzes.get(1)!!.id, (activity.challenge as QuizChallenge).quiz.id)
    }
}
