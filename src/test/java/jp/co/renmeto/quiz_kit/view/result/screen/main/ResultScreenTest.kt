/*
 * Tests the result screen presenter against a router that records what it receives. The fixture
 * plays the first sample quiz to the end with one right answer followed by wrong answers,
 * calculates the result and builds the challenge service that the presenter reads. Button indexes,
 * back, detail and close dispatches must reach the router as ordered ResultActions plus an onClose
 * call. The answer cells must stay empty until OpenAction, then mirror the user answers, and a
 * bookmark dispatch must change both the cell icon and the question's flag.
 */
package jp.co.renmeto.quiz_kit.view.result.screen.main

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizChallenge
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The challenge result screen's rules, through ResultScreenPresenter as the result view holder joins it. */
@RunWith(RobolectricTestRunner::class)
class ResultScreenTest {

    /**
     * Collects each ResultAction in arrival order and sets a flag when the presenter opens or
     * closes the screen.
     */
    private class Router : ResultScreenCallback {
        val actions = mutableListOf<ResultAction>()
        var shown = false
        var closed = false
        override fun onStateChanged(action: ResultAction) { actions += action }
        override fun onOpen() { shown = true }
        override fun onClose() { closed = true }
    }

    /** A quiz of the sample content played to its end: the first answer right, the others wrong. */
    private fun playedChallenge(): ChallengeService {
        val challenge = QuizChallenge(AppState.model.quizCategories.first().quizzes.first!!)
        // userAnswers is empty only before the first add, so exactly the first answer is MARU.
        // calculateResult runs after the loop so that the service built next sees a finished
        // result.
        while (!challenge.isFinish) {
            val kind = if (challenge.userAnswers.isEmpty()) AnswerKind.MARU else AnswerKind.BATSU
            challenge.addUserAnswer(UserAnswer(challenge.currentQuestion, kind, ""))
            challenge.goNext()
        }
        challenge.calculateResult()
        return challenge.buildChallengeService()
    }

    private val service = playedChallenge()
    private val router = Router()
    /**
     * The presenter reads the answers and the service from the same played challenge, so cell
     * indexes line up with userAnswers.
     */
    private val presenter = ResultScreenPresenter(service.challenge.userAnswers, null, service, router)

    @Test
    fun buttonsAndBackReachTheNavigator() {
        presenter.dispatch(ResultScreenAction.ButtonAction(0))
        presenter.dispatch(ResultScreenAction.ButtonAction(1))
        presenter.dispatch(ResultScreenAction.ButtonAction(2))
        presenter.dispatch(ResultScreenAction.BackAction)
        // Six dispatches give five router actions here; the final Inquiry carries the same service
        // instance, and CloseAction has to reach onClose.
        presenter.dispatch(ResultScreenAction.ChallengeDetailAction(0))
        presenter.dispatch(ResultScreenAction.CloseAction)

        assertEquals(
            listOf(ResultAction.Top, ResultAction.Retry, ResultAction.Next, ResultAction.Back, ResultAction.Inquiry(service)),
            router.actions,
        )
        assertTrue(router.closed)
        // Only the buttons the challenge offers are shown, in the order the indexes above name them
        assertEquals(
            listOf(service.hasGotoTopButton(), service.hasRetryButton(), service.hasNextButton()),
            presenter.state.value.buttons.map { it != null },
        )
    }

    @Test
    fun cellsFollowTheAnswersAndBookmarksToggle() {
        val style = StylePropertyRepositoryImpl.shared
        // Cells are built only on OpenAction, so the list is empty before it.
        assertTrue(presenter.state.value.cells.isEmpty())

        presenter.dispatch(ResultScreenAction.OpenAction)
        val cells = presenter.state.value.cells
        assertTrue(router.shown)
        assertEquals(service.challenge.userAnswers.size, cells.size)
        // Cell 0 holds the MARU answer and cell 1 the first BATSU answer, which follows from how
        // playedChallenge answers.
        assertEquals(style.answerMaruIcon, cells[0].answerIcon)
        assertEquals(style.answerBatsuIcon, cells[1].answerIcon)
        assertEquals(service.challenge.userAnswers[1].question.description, cells[1].title.text)

        // A bookmark must change both the cell's check icon and the question's own isBookmarked
        // flag.
        val before = cells[0].checkIcon
        presenter.dispatch(ResultScreenAction.BookmarkAction(0))
        assertNotEquals(before, presenter.state.value.cells[0].checkIcon)
        assertTrue(service.challenge.userAnswers[0].question.isBookmarked)
    }
}
