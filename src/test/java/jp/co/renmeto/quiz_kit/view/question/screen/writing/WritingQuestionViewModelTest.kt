/*
 * Tests the writing question view model's submit flow against a scoring use case that records or
 * throws. An answer outside the allowed word range opens a dialog and never reaches scoring. An
 * answer inside the range is scored, then the view model requests Destination.Next. Because
 * scoring finishes asynchronously, submit polls the state until progressing turns false. When
 * scoring throws, the view model must stop progressing, show the error's title in a dialog and
 * request no navigation.
 */
package jp.co.renmeto.quiz_kit.view.question.screen.writing

import android.os.Looper
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizChallenge
import jp.co.renmeto.quiz_kit.model.entity.data.WritingResultModel
import jp.co.renmeto.quiz_kit.model.entity.type.ErrorType
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCase
import jp.co.renmeto.quiz_kit.view.question.screen.main.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The writing question's flow: typed answer, word range check, scoring, then on to the result. */
@RunWith(RobolectricTestRunner::class)
class WritingQuestionViewModelTest {

    /**
     * Records the answer it was asked to score, or throws the given error first, so scored stays
     * null whenever scoring fails; every other member returns a fixed zero or empty value.
     */
    private class Scoring(private val error: Exception?) : WritingScoringUseCase {
        var scored: String? = null
        override val result: WritingResultModel? = null
        override val score = 0
        override val totalScore = ""
        override val waitingText = ""
        override val total = 0
        override fun makeInquiryString() = ""
        override suspend fun score(answer: String, question: Question) {
            if (error != null) throw error
            scored = answer
        }
    }

    /**
     * Every destination the view model asks for through its navigation callback is appended here
     * in order, so a test can assert both which destinations were requested and how many.
     */
    private val destinations = mutableListOf<Destination>()
    /**
     * Built from the first quiz of the first category in the sample content.
     */
    private val service = QuizChallenge(AppState.model.quizCategories.first().quizzes.first!!).buildChallengeService()
    /**
     * Eighty copies of "word" separated by single spaces, so the answer has 80 words.
     */
    private val answer = List(80) { "word" }.joinToString(" ")

    /**
     * Taps the button with the 80-word answer, then polls up to 200 times, sleeping 10 ms and
     * idling the main looper each time, which gives scoring roughly two seconds; it returns early
     * once progressing is false and returns the view model anyway if time runs out, leaving the
     * caller's asserts to fail.
     */
    private fun submit(scoring: Scoring): WritingQuestionViewModel {
        val viewModel = WritingQuestionViewModel(service, { destinations += it }, writingScoringUseCase = scoring)
        viewModel.dispatch(WritingQuestionAction.OnTapButton(answer))
        // scoring runs on the IO dispatcher and comes back on the main looper
        repeat(200) {
            if (!viewModel.state.value.progressing) return viewModel
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return viewModel
    }

    @Test
    fun answerInRangeIsScoredThenGoesNext() {
        val scoring = Scoring(null)
        val viewModel = WritingQuestionViewModel(service, { destinations += it }, writingScoringUseCase = scoring)

        // Three words fall outside the range, so the range dialog must appear and the scorer must
        // not be called.
        viewModel.dispatch(WritingQuestionAction.OnTapButton("too few words"))
        assertEquals("英単語数が範囲外です", viewModel.state.value.dialog?.title)
        assertNull(scoring.scored)
        viewModel.dispatch(WritingQuestionAction.OnTapDialog(0))
        assertNull(viewModel.state.value.dialog)

        // Submits through a second view model built on the same scorer and destinations list.
        submit(scoring)
        assertEquals(answer, scoring.scored)
        assertEquals(listOf<Destination>(Destination.Next), destinations)
    }

    @Test
    fun scoringErrorIsShownAndStays() {
        // The network error is thrown inside score, so scored stays null and the dialog title must
        // come from that error.
        val viewModel = submit(Scoring(ErrorType.NetworkError))
        assertFalse(viewModel.state.value.progressing)
        assertEquals(ErrorType.NetworkError.title, viewModel.state.value.dialog?.title)
        assertEquals(listOf<Destination>(), destinations)
    }
}
