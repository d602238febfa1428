/*
 * Drives the game builders (shooter and shuriken) to their result, using a shared answer helper
 * and a view-tree search. The helper spells the answer on letter buttons when a
 * QuestionButtonBaseUserIOView is present; otherwise it taps the clickable ancestor of the choice
 * text. The test answers right, then wrong, and a third time only if the challenge has no result
 * yet. It then checks each category's score and that the Compose result screen is shown.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shooter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.launch
import jp.co.renmeto.quiz_kit.settle
import jp.co.renmeto.quiz_kit.view.challenge.button.QuestionButtonBaseUserIOView
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.question.activity.QuizChallengeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Answers the current question of a game challenge as its views take it: shooter/shuriken buttons or a choice. */
fun answer(activity: BaseChallengeActivity, right: Boolean) {
    val question = activity.challenge.currentQuestion
    val io = find(activity.window.decorView) { it is QuestionButtonBaseUserIOView } as QuestionButtonBaseUserIOView?
    if (io != null) {
        val word = if (right) question.normalizedAnswer else question.normalizedAnswer.reversed()
        // Each letter taps the first button with that title that is not yet placed in an output
        // slot, so repeated letters use different buttons.
        word.forEach { c -> (io.inputButtons.first { it.buttonTitle == c.toString() && it.outputButton == null } as View).performClick() }
    } else {
        // Without letter buttons, the target is the first visible non-blank TextView whose text is
        // one of the question's choices, and equal to the answer exactly when right.
        var view = find(activity.window.decorView) { it is TextView && it.isShown && it.text.isNotBlank() &&
            (it.text.toString() == question.answer) == right && question.choices.contains(it.text.toString()) }!!
        // Climbs to the nearest ancestor with a click listener, since the text itself may not take
        // clicks.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }
}

/**
 * Searches depth-first in pre-order and returns the first view passing the test, hidden ones
 * included unless the test checks visibility.
 */
fun find(view: View, test: (View) -> Boolean): View? = when {
    test(view) -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
    else -> null
}

/** Each game builder plays a quiz of its sample category to the challenge result. */
@RunWith(RobolectricTestRunner::class)
class GameQuizTest {
    /**
     * Settles before and after the optional next button, so the question result is up before the
     * tap and the next question is up after it.
     */
    private fun next(activity: QuizChallengeActivity) {
        settle()
        activity.findViewById<View>(R.id.qk_challenge_question_result_study_next_button)?.takeIf { it.isShown }?.performClick()
        settle()
    }

    @Test
    fun eachGameQuizIsScoredByItsAnswersOnTheResultScreen() {
        // shuriken takes only the right spelling: a wrong one is cleared and the question stays
        val scores = mapOf("c_games_shooter_button" to 50L, "c_games_shooter_mc" to 50L, "c_games_shooter_mc_long" to 50L,
            "c_games_shuriken" to 100L, "c_games_shuriken_mc" to 100L)
        // Each category gets its own activity launched on its first quiz.
        for ((id, score) in scores) {
            val activity = launch(AppState.model.findQuizCategoryByID(id)!!.quizzes.get(0)!!)
            answer(activity, right = true)
            next(activity)
            answer(activity, right = false)
            next(activity)
            // A result after two answers means the wrong answer counted. Otherwise the question
            // stayed and needs a right answer.
            if (activity.challenge.result == null) {
                answer(activity, right = true)
                next(activity)
            }
            // The category ID is the assertion message, so a failure names the game.
            assertEquals(id, score, activity.challenge.result!!.score)
            val main = activity.findViewById<ViewGroup>(R.id.qk_challenge_main)
            // The result screen is a shown ComposeView directly inside the challenge main
            // container.
            assertTrue(id, (0 until main.childCount).any { main.getChildAt(it) is ComposeView && main.getChildAt(it).isShown })
        }
    }
}
