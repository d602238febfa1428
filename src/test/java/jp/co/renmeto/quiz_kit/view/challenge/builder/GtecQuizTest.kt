/*
 * Plays the GTEC speaking, writing and text-speech flows in Robolectric. A local
 * WritingScoringServer is built on the port of the scoring URL resource and loads questions from a
 * CSV; tests start it as needed and it is stopped after each test. Speaking answers are injected
 * by triggering results on the latest shadow speech recognizer. Writing answers are typed through
 * Compose semantics actions, and the test then waits on real threads for the scoring call to
 * finish. The last test calls the scoring use case directly to tell network errors from
 * server-side scoring errors.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.speech.SpeechRecognizer
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import elvinor.MicrophoneIconView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import intents.QuizIntentReader
import java.io.File
import java.net.URL
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.composeNodes
import jp.co.renmeto.quiz_kit.composeTexts
import jp.co.renmeto.quiz_kit.model.entity.type.ErrorType
import jp.co.renmeto.quiz_kit.model.entity.type.ScoringErrorType
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCaseImpl
import jp.co.renmeto.quiz_kit.settle
import jp.co.renmeto.quiz_kit.scoring.WritingScoringServer
import jp.co.renmeto.quiz_kit.view.question.activity.QuizChallengeActivity
import jp.co.valmera.quiz_kit.question_text_speech.QuestionTextSpeechActivity
import jp.co.valmera.quiz_kit.question_text_speech.QuestionTextSpeechRecordingButton
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSpeechRecognizer

/** GTEC speaking (scored from the speech recognizer's text) and writing (scored by the stand-in server), played to their results. */
@RunWith(RobolectricTestRunner::class)
class GtecQuizTest {
    /**
     * The application is shared by the server setup, activity intents and permission grants.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Only the port is taken from the configured scoring URL, so the server listens where the
     * app's scoring requests are sent.
     */
    private val server = WritingScoringServer(
        URL(app.getString(R.string.qk_writing_scoring_url)).port, File("src/main/res/raw/c_reading_writing_questions.csv"))

    /**
     * Runs after every test, including tests that never started the server.
     */
    @After
    fun stopServer() = server.stop()

    /**
     * Starts the category's first quiz through the intent QuizIntentReader builds, then settles so
     * that the first question is laid out.
     */
    private fun launch(categoryID: String): QuizChallengeActivity {
        val quiz = AppState.model.findQuizCategoryByID(categoryID)!!.quizzes[0]!!
        val intent = QuizIntentReader.putQuiz(Intent(app, QuizChallengeActivity::class.java), quiz)
        return Robolectric.buildActivity(QuizChallengeActivity::class.java, intent).setup().get().also { settle() }
    }

    /**
     * Taps the recording button, then feeds the latest recognizer a single result string, as if
     * speech recognition returned exactly that text.
     */
    private fun speak(activity: Activity, text: String) {
        activity.findViewById<QuestionTextSpeechRecordingButton>(R.id.qk_question_text_speech_recording_button).button.performClick()
        val recognizer = Shadow.extract<ShadowSpeechRecognizer>(ShadowSpeechRecognizer.getLatestSpeechRecognizer())
        recognizer.triggerOnResults(Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(text)) })
        settle()
    }

    @Test
    fun speakingQuizIsScoredFromTheRecognizedText() {
        // Recording needs the audio permission granted before launch, or the speech flow cannot
        // reach the recognizer.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = launch("c_reading_speaking")
        val next = activity.findViewById<View>(R.id.qk_challenge_question_result_study_next_button)
        val first = activity.challenge.currentQuestion
        // Before any speech, the text-speech base is visible and the next button is hidden; a
        // recognized result reveals the next button.
        assertTrue(activity.findViewById<View>(R.id.qk_challenge_question_text_speech_base).isShown)
        assertFalse(next.isShown)

        speak(activity, "my brother plays games")              // wrong: BATSU, then read again right: MARU
        assertTrue(next.isShown)
        // The right reading is the answer lowercased with trailing periods removed, then spoken as
        // the retry.
        speak(activity, first.answer.lowercase().trimEnd('.'))
        next.performClick()
        settle()

        val second = activity.challenge.currentQuestion
        val words = second.answer.split(" ")
        // Speaks the first two thirds of the words, rounded down by integer division. A 6-word
        // answer gives 6 * 2 / 3 = 4 words.
        speak(activity, words.take(words.size * 2 / 3).joinToString(" "))  // two thirds read: SANKAKU
        next.performClick()
        settle()

        // The score follows from the first question's retried right reading and the second
        // question's partial reading. Only the first question counts as cleared.
        assertEquals(75L, activity.challenge.result!!.score)
        assertTrue(first.isCleared)
        assertFalse(second.isCleared)
    }

    /**
     * Searches depth-first and returns the first shown instance of the type, or null when none is
     * shown.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) && view.isShown -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    @Test
    fun questionOfAResultIsPractisedOnTheTextSpeechScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val activity = launch("c_words_mc")
        val question = activity.challenge.currentQuestion
        val choices = activity.findViewById<ViewGroup>(R.id.qk_challenge_question_user_input)
        (0 until choices.childCount).map { choices.getChildAt(it) as Button }.first { it.text == question.answer }.performClick()
        settle()
        find(activity.window.decorView, MicrophoneIconView::class.java)!!.performClick()

        // The icon tap only requests an activity. The intent is taken from the shadow and the
        // text-speech activity is built from it by hand.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(QuestionTextSpeechActivity::class.java.name, intent.component!!.className)
        val speech = Robolectric.buildActivity(QuestionTextSpeechActivity::class.java, intent).setup().get()
        assertEquals(question.answer, speech.findViewById<TextView>(R.id.qk_question_text_speech_text).text.toString())
        speak(speech, question.answer)
        // The result text is the recognized text, a newline, then the match percentage; an exact
        // reading gives 100%.
        assertEquals("${question.answer}\n100%", speech.findViewById<TextView>(R.id.qk_question_text_speech_result).text.toString())
    }

    @Test
    fun writingAnswerIsScoredByTheServerAndShownOnTheResult() {
        server.start()
        val activity = launch("c_reading_writing")
        val question = activity.challenge.currentQuestion
        val answer = question.answer
        val screen = composeNodes(activity.window.decorView)
        // Types the full model answer into the first Compose node that supports SetText.
        screen.first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(answer))
        settle()
        // Finds the node whose text contains the scoring-start label and invokes its click action.
        screen.first { "採点開始" in composeTexts(it) }
            .config[SemanticsActions.OnClick].action!!()
        // Scoring runs over HTTP off the main thread. Up to 300 real 10 ms sleeps, each followed
        // by draining the main looper, let the reply arrive and be posted back. Once the result is
        // set, further iterations do nothing.
        repeat(300) {
            if (activity.challenge.result == null) {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        settle()

        val scoring = WritingScoringUseCaseImpl.shared
        // The shared scoring use case keeps the last server result, so the sent text and the judge
        // can be checked after the UI flow.
        assertEquals(answer, scoring.result!!.answerText)
        assertEquals("A", scoring.result!!.judge)
        assertEquals(90L, activity.challenge.result!!.score)
        assertTrue(question.isCleared)
        // The result screen shows the label with two spaces before the use case's total score.
        assertTrue(composeNodes(activity.window.decorView).flatMap(::composeTexts).contains("採点結果  ${scoring.totalScore}"))
    }

    @Test
    fun scoringErrorsComeFromTheServerOrTheNetwork() {
        val question = AppState.model.findQuizCategoryByID("c_reading_writing")!!.quizzes[0]!!.questions[0]
        // Returns the exception thrown by scoring the given text, or null when scoring succeeds.
        fun error(text: String) = runCatching { runBlocking { WritingScoringUseCaseImpl.shared.score(text, question) } }.exceptionOrNull()

        assertTrue(error("") is ErrorType.NetworkError)                  // server not started
        server.start()
        // Once the server is running, empty text reaches it and comes back as a scoring error of
        // the word-count type.
        assertEquals(ScoringErrorType.NumberOfWordsError, (error("") as ErrorType.ScoringError).type)
    }
}
