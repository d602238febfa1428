/*
 * Tests the survival game mode, both through the challenge list UI and directly on
 * SurvivalChallenge. The UI test seeds stored rankings, opens the game-mode dialog from the list
 * toolbar and plays a run with two right answers followed by wrong ones until a result exists. It
 * then checks the saved score's place in the rankings, the ranking screen rows and the share text.
 * The model test checks combo and round scoring, the life cost of a wrong answer and game over.
 * FeatureSwitches is reset before each test, so flags never carry over.
 */
package jp.co.renmeto.quiz_kit.view.survival

import android.content.Intent
import android.view.View
import android.widget.AbsListView
import android.widget.TextView
import android.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import intents.QuizCategoryIntentReader
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.FeatureSwitches
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.QuizCategorySurvival
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallenge
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalRanking
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.settle
import jp.co.renmeto.quiz_kit.view.challenge.shooter.answer
import jp.co.renmeto.quiz_kit.view.menu.challengelist.activity.DrillChallengeListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog

/** Its own sandbox (instrumentedPackages): app singletons keep the first Resources, whose shadow must be FeatureSwitches. */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jp.co.valmera.quiz_kit"], shadows = [FeatureSwitches::class])
class SurvivalTest {
    /**
     * The shooter category used by the UI test; its ranking data is stored under this ID.
     */
    private val categoryID = "c_games_shooter_mc_long"

    @Before
    fun reset() { FeatureSwitches.on = emptySet() }

    /** Opens the list's game-mode dialog from its toolbar and presses [button]; the activity it starts. */
    private fun gameModeDialog(list: DrillChallengeListActivity, button: Int): Intent {
        // Triggers the toolbar's game menu item, checks that the dialog has the game-mode title,
        // and presses button; the positive button leads to SurvivalChallengeActivity and the
        // negative one to SurvivalRankingActivity.
        list.findViewById<Toolbar>(R.id.qk_toolbar).menu.performIdentifierAction(R.id.item_game, 0)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(list.getString(R.string.game_mode_dialog_title), shadowOf(dialog).title)
        dialog.getButton(button).performClick()
        settle()
        return shadowOf(list).nextStartedActivity
    }

    @Test
    fun gameModeRunEndedByLostLifeIsSavedAndRankedBetweenEarlierScores() {
        UserDataRepositoryImpl.shared.saveRankingData(QuizCategorySurvival().apply {
            mRankings = mutableListOf(SurvivalRanking(40, 45, 50000), SurvivalRanking(1, 3, 1000)).apply {
                repeat(3) { add(SurvivalRanking.createInvalidSurvivalRanking()) }
            }
        }, categoryID)
        // The list UI flag is switched on before the list activity is built.
        FeatureSwitches.on = setOf(R.bool.qk_feature_challenge_list_ui_v2_enabled)
        val category = AppState.model.findQuizCategoryByID(categoryID)!!
        val listIntent = QuizCategoryIntentReader.putQuizCategory(
            Intent(RuntimeEnvironment.getApplication(), DrillChallengeListActivity::class.java), category)
        val list = Robolectric.buildActivity(DrillChallengeListActivity::class.java, listIntent).setup().get()
        settle()

        val run = Robolectric.buildActivity(SurvivalChallengeActivity::class.java, gameModeDialog(list, AlertDialog.BUTTON_POSITIVE)).setup().get()
        settle()
        var answered = 0
        // The first two answers are right, and the rest wrong until a result exists; the 40-answer
        // cap keeps the loop bounded if the run never ends.
        while (run.challenge.result == null && answered < 40) {
            answer(run, right = answered++ < 2)
            settle(3)
        }
        settle(5)
        assertTrue(run.survivalChallenge.isFinish)
        assertEquals(View.VISIBLE, run.findViewById<View>(R.id.qk_challenge_survival_question_result_game_over).visibility)
        assertEquals(2100L, run.challenge.result!!.score) // (0 combo * 100 + 1000) + (1 combo * 100 + 1000), round 1
        // 2100 goes between 50000 and 1000, and the list stays five entries long, so only two zero
        // slots remain.
        assertEquals(listOf(50000L, 2100L, 1000L, 0L, 0L), UserDataRepositoryImpl.shared.loadRankingData(categoryID)!!.rankings.map { it.point })

        val ranking = Robolectric.buildActivity(SurvivalRankingActivity::class.java, gameModeDialog(list, AlertDialog.BUTTON_NEGATIVE)).setup().get()
        settle()
        // Rows are built straight from the adapter for the first three positions.
        val rows = ranking.findViewById<AbsListView>(R.id.qk_study_cells).let { cells ->
            (0 until 3).map { cells.adapter.getView(it, null, cells).findViewById<TextView>(R.id.qk_study_object_cell_name).text.toString() } }
        // The parenthesized number is the first SurvivalRanking value, 40 and 1 for the seeds, and
        // for the new entry it is 2, matching its two right answers.
        assertEquals(listOf("1. Beginner  50000  (40)", "2. Beginner  2100  (2)", "3. Beginner  1000  (1)"), rows)
        assertTrue(ranking.onOptionsItemSelected(RoboMenuItem(R.id.qk_menu_share_ranking)))
        // The ranking share starts a chooser whose inner text opens with the top score.
        val share = shadowOf(ranking).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("GamesShooter sentences game mode: 50000 points (Beginner)"))
    }

    @Test
    fun rightAnswersScoreByComboAndRoundAndWrongAnswersCostLifeUntilTheRunEnds() {
        val challenge = SurvivalChallenge(AppState.model.findQuizCategoryByID("c_games_shuriken")!!)
        val param = challenge.param
        // The expected sum over combos 0 to 9 is 4500 + 10 × 1000 = 14500 in round 1, after which
        // the round is 2 and life is still at its maximum.
        repeat(SurvivalChallenge.ANSWER_COUNT) { challenge.addUserAnswer(UserAnswer(challenge.currentQuestion, AnswerKind.MARU, "")) }
        assertEquals(2, challenge.status.round)
        assertEquals((0 until 10).sumOf { it * 100L + 1000 }, challenge.status.point) // combo 0..9 in round 1
        assertEquals(param.maxLife, challenge.status.life)

        challenge.addUserAnswer(UserAnswer(challenge.currentQuestion, AnswerKind.MARU, ""))
        // Combo 10 in round 2 gives (10 × 100 + 1000) × 2 = 4000, for a total of 18500.
        assertEquals(14500L + (10 * 100 + 1000) * 2, challenge.status.point) // round 2 doubles the point
        val life = challenge.status.life
        // A wrong answer resets the combo to 0 and adds minusDiffTime[1] to the life.
        challenge.addUserAnswer(UserAnswer(challenge.currentQuestion, AnswerKind.BATSU, ""))
        assertEquals(0, challenge.status.combo)
        assertEquals(life + param.minusDiffTime[1], challenge.status.life)
        // Wrong answers continue until isFinish, and life must then be at or below GAME_OVER_LIFE.
        while (!challenge.isFinish) challenge.addUserAnswer(UserAnswer(challenge.currentQuestion, AnswerKind.BATSU, ""))
        assertFalse(challenge.status.life > SurvivalChallenge.GAME_OVER_LIFE)
        challenge.calculateResult()
        // This run's result is expected at ranking index 0.
        assertEquals(0, challenge.result!!.newRankingIndex)
    }
}
