/*
 * Plays quizzes as a user would: the category's challenge list is opened, the quiz's cell is
 * tapped, and the intent it starts is used to build QuizChallengeActivity. Helpers pick choices,
 * tap the next button, trigger bar items and check that a Compose result screen is shown,
 * snapshotting along the way. The tests cover a spelling quiz with a refused wrong spelling,
 * choice scoring and saved progress, the WebView result page, passing by the bar item, leaving
 * mid-quiz, and retry, next and top from the result navigator.
 */
package jp.co.renmeto.quiz_kit.view.question.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import intents.QuizCategoryIntentReader
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.find
import jp.co.renmeto.quiz_kit.settle
import jp.co.renmeto.quiz_kit.snap
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizChallenge
import jp.co.renmeto.quiz_kit.model.common.Model
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.view.challenge.button.QuestionButtonBaseUserIOView
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeActivityNavigationBarManager
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.menu.challengelist.activity.DrillChallengeListActivity
import jp.co.renmeto.quiz_kit.view.result.screen.main.ResultAction
import jp.co.renmeto.quiz_kit.view.result.screen.main.ResultNavigatorImpl
import jp.co.renmeto.quiz_kit.view.result.screen.main.ResultScreenPresenter
import jp.co.renmeto.quiz_kit.view.result.screen.main.UIState
import jp.co.renmeto.quiz_kit.view.result.viewholder.WebViewChallengeResultViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** Quizzes played from their challenge list, as the list's quiz cell starts them, to the challenge result. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QuizChallengeActivityTest {
    /**
     * Always the category's first quiz.
     */
    private fun quiz(categoryID: String): Quiz = AppState.model.findQuizCategoryByID(categoryID)!!.quizzes.get(0)!!

    /**
     * Opens the challenge list for the quiz's category and settles so that its list is populated.
     */
    private fun challengeList(quiz: Quiz): DrillChallengeListActivity {
        val intent = QuizCategoryIntentReader.putQuizCategory(
            Intent(RuntimeEnvironment.getApplication(), DrillChallengeListActivity::class.java), quiz.quizCategory)
        return Robolectric.buildActivity(DrillChallengeListActivity::class.java, intent).setup().get().also { settle() }
    }

    /**
     * Returns the first ListView found depth-first, or null.
     */
    private fun listView(view: View): ListView? = when (view) {
        is ListView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { listView(view.getChildAt(it)) }
        else -> null
    }

    /** The quiz's cell in its challenge list, scrolled into view. */
    private fun cell(list: DrillChallengeListActivity, quiz: Quiz): View {
        // The cell is scrolled into view by selecting the adapter position whose CellViewModel
        // holds this same quiz object. Only laid-out rows can be found by text.
        val cells = listView(list.window.decorView)!!
        cells.setSelection((0 until cells.adapter.count).first { (cells.adapter.getItem(it) as? CellViewModel)?.model === quiz })
        settle()
        // Finds the view with the quiz name, then climbs to the ancestor that takes clicks.
        var cell = find(cells, quiz.name)!!
        while (!cell.hasOnClickListeners()) cell = cell.parent as View
        return cell
    }

    /** Taps the quiz's cell in its challenge list and starts the challenge the cell asks for. */
    private fun launch(quiz: Quiz): QuizChallengeActivity {
        val list = challengeList(quiz)
        cell(list, quiz).performClick()
        settle()
        // The cell tap only records the started intent; the challenge activity is built from it,
        // so the real launch path is tested.
        val intent = shadowOf(list).nextStartedActivity
        return Robolectric.buildActivity(QuizChallengeActivity::class.java, intent).setup().get().also { settle() }
    }

    /** Taps the choice that is (or is not) the answer of the question shown; returns that question. */
    private fun choose(activity: QuizChallengeActivity, right: Boolean): Question {
        val question = activity.challenge.currentQuestion
        val choices = activity.findViewById<ViewGroup>(R.id.qk_challenge_question_user_input)
        // Hidden buttons are dropped so that only the choices on screen can be tapped.
        val buttons = (0 until choices.childCount).map { choices.getChildAt(it) as Button }.filter { it.isShown }
        // Taps the first choice whose text equality with the answer matches right.
        buttons.first { (it.text == question.answer) == right }.performClick()
        settle()
        return question
    }

    /** Goes on from the question's result with its next button. */
    private fun next(activity: QuizChallengeActivity, name: String) {
        snap(activity, name)
        val nextButton = activity.findViewById<View>(R.id.qk_challenge_question_result_study_next_button)
        // Fails if the result does not wait on the next button.
        assertTrue(nextButton.isShown)
        nextButton.performClick()
        settle()
    }

    private fun tapBarItem(activity: QuizChallengeActivity, id: Int) {
        // The item must be visible before performIdentifierAction triggers it.
        val menu = activity.toolbar.menu
        assertTrue(menu.findItem(id).isVisible)
        menu.performIdentifierAction(id, 0)
        settle()
    }

    private fun assertResultScreen(activity: QuizChallengeActivity, name: String) {
        val main = activity.findViewById<ViewGroup>(R.id.qk_challenge_main)
        // The result screen is a shown ComposeView inside the challenge main container.
        assertTrue((0 until main.childCount).any { main.getChildAt(it) is ComposeView && main.getChildAt(it).isShown })
        snap(activity, name)
    }

    @Test
    fun spellingQuizRefusesAWrongSpellingAndKeepsItsPerfectScoreInTheChallengeList() {
        val quiz = quiz("c_words_spell")
        val activity = launch(quiz)
        // The user-input container itself is the letter-button I/O view here.
        val io = activity.findViewById<QuestionButtonBaseUserIOView>(R.id.qk_challenge_question_user_input)
        fun spell(word: String) {
            // Each letter taps an input button not yet placed in an output slot.
            word.forEach { c -> (io.inputButtons.first { it.buttonTitle == c.toString() && it.outputButton == null } as View).performClick() }
            settle()
        }
        repeat(quiz.answerCount) { i ->
            snap(activity, "button_question_$i")
            val answer = activity.challenge.currentQuestion.normalizedAnswer
            if (i == 0) { // a wrong spelling is no answer: its letters go back for another try
                spell(answer.reversed())
                // After the refused spelling there are no user answers and every output slot is
                // empty again.
                assertTrue(activity.challenge.userAnswers.isEmpty() && io.outputButtons.all { it.inputButton == null })
            }
            spell(answer)
            next(activity, "button_result_$i") // with bookmarks on, the result waits for Next
        }
        assertEquals(100L, activity.challenge.result!!.score)
        assertResultScreen(activity, "button_result")
        // The interstitial dialog shows the score as "100" followed by the point unit string.
        val score = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.qk_challenge_result_interstitial_challenge_result_score)
        assertEquals("100" + activity.getString(R.string.qk_point), score.text.toString())

        val app = RuntimeEnvironment.getApplication()
        // A second Model built from the app and its app ID must see the same progress, so the
        // perfect run is stored, not only held in memory.
        val saved = Model(app, app.getString(R.string.qk_app_id)).findQuizCategoryByID("c_words_spell")!!.quizzes.get(0)!!
        // One perfect run gives a manten count of 1, which the list cell shows as "1".
        assertEquals(1, saved.mantenCount)
        assertTrue(saved.questions.all { it.isCleared })

        val list = challengeList(quiz)
        val cell = cell(list, quiz)
        snap(list, "button_challenge_list")
        assertEquals("1", cell.findViewById<TextView>(R.id.qk_quiz_cell_manten_count).text.toString())
    }

    @Test
    fun choiceQuizAnsweredOnceWrongScoresHalfAndClearsOnlyTheRightQuestion() {
        val quiz = quiz("c_words_mc")
        val activity = launch(quiz)
        val right = choose(activity, true).also { next(activity, "mc_question_0") }
        val wrong = choose(activity, false).also { next(activity, "mc_question_1") }
        // One of the two questions is right, so the score is 50 and the quiz's manten count stays
        // 0.
        assertEquals(50L, activity.challenge.result!!.score)
        assertTrue(right.isCleared)
        assertFalse(wrong.isCleared)
        // The wrong question is still marked as challenged, which differs from a question never
        // answered.
        assertTrue(wrong.isChallenged)
        assertEquals(0, quiz.mantenCount)
        assertResultScreen(activity, "mc_result")
        val app = RuntimeEnvironment.getApplication()
        // The saved model must keep the right question cleared and the wrong one challenged but
        // not cleared.
        val saved = Model(app, app.getString(R.string.qk_app_id)).findQuizCategoryByID("c_words_mc")!!.quizzes.get(0)!!
        val (savedRight, savedWrong) = listOf(right, wrong).map { q -> saved.questions.first { it.id == q.id } }
        assertTrue(savedRight.isCleared)
        assertTrue(!savedWrong.isCleared && savedWrong.isChallenged)
    }

    @Test
    fun webViewResultListsEachAnswerAndBookmarksFromItsPage() {
        val activity = launch(quiz("c_words_mc"))
        choose(activity, true).also { next(activity, "web_question_0") }
        val wrong = choose(activity, false).also { next(activity, "web_question_1") }
        // Builds the WebView result holder by hand and reads the web screen state from its
        // presenter to get the loaded page.
        val holder = WebViewChallengeResultViewHolder(activity).apply { buildViews() }
        val screen = (holder.delegate as ResultScreenPresenter).state.value.screen as UIState.Screen.Web
        val page = shadowOf(screen.view).lastLoadDataWithBaseURL.data
        // The page has a MARU image for the right answer and a BATSU image for the wrong one, plus
        // the wrong question's description.
        assertTrue(page.contains(WebViewChallengeResultViewHolder.answerImageUrl(AnswerKind.MARU)))
        assertTrue(page.contains(WebViewChallengeResultViewHolder.answerImageUrl(AnswerKind.BATSU)))
        assertTrue(page.contains(wrong.description))

        // Calls the holder directly, as the page's bookmark checkbox would, and checks that the
        // question's flag follows.
        holder.changeIsBookmarked(wrong.id, true) // the page's bookmark checkbox
        assertTrue(wrong.isBookmarked)
    }

    @Test
    fun answerBarItemPassesTheQuestionWithoutPoints() {
        val quiz = quiz("c_words_mc")
        val activity = launch(quiz)
        choose(activity, true)
        next(activity, "pass_question_0")
        val passed = activity.challenge.currentQuestion
        tapBarItem(activity, ChallengeActivityNavigationBarManager.BUILDER_QUESTION_BAR_BUTTON_MENU_ITEM_ID) // "Answer"
        // Passing records a TIMEOVER answer. The challenge ends at 50 with the passed question not
        // cleared.
        assertEquals(AnswerKind.TIMEOVER, activity.challenge.userAnswers.last().answerKind)
        next(activity, "pass_question_1")
        assertEquals(50L, activity.challenge.result!!.score)
        assertFalse(passed.isCleared)
    }

    @Test
    fun leavingMidQuizWithTheBackArrowKeepsNoRecord() {
        val quiz = quiz("c_words_mc")
        val activity = launch(quiz)
        val right = choose(activity, true)
        next(activity, "leave_question_0")
        // Leaving through the home arrow finishes the activity with no result, no cleared question
        // and no manten count.
        shadowOf(activity).clickMenuItem(android.R.id.home)
        assertTrue(activity.isFinishing)
        assertEquals(null, activity.challenge.result)
        assertFalse(right.isCleared)
        assertEquals(0, quiz.mantenCount)
    }

    @Test
    fun resultScreenRetriesTheSameQuizAndGoesOnToTheNext() {
        val quiz = quiz("c_words_mc")
        val activity = launch(quiz)
        // A perfect first run gives the navigator a result screen to act on.
        repeat(quiz.answerCount) { choose(activity, true); next(activity, "nav_question_$it") }
        val navigator = ResultNavigatorImpl(activity)

        // Retry restarts the same quiz object on the same activity with no user answers.
        navigator.onStateChanged(ResultAction.Retry)
        settle()
        assertSame(quiz, (activity.challenge as QuizChallenge).quiz)
        assertTrue(activity.challenge.userAnswers.isEmpty())
        repeat(quiz.answerCount) { choose(activity, true); next(activity, "nav_retry_$it") }

        // Next switches the challenge to the quiz that nextQuiz() returns.
        navigator.onStateChanged(ResultAction.Next)
        settle()
        assertSame(quiz.nextQuiz(), (activity.challenge as QuizChallenge).quiz)
        snap(activity, "nav_next")

        // Top finishes the activity and starts the study activity class of the app type.
        navigator.onStateChanged(ResultAction.Top)
        assertTrue(activity.isFinishing)
        assertEquals(AppState.app.appType.studyActivityClass()!!.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
