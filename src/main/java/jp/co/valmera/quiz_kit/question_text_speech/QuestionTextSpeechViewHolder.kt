/*
 * Runs reading-aloud practice for one question: it shows the question's player title and subtitle,
 * starts the platform SpeechRecognizer in US English free-form mode when the recording button is
 * tapped, and scores the first recognition result against the title. Recording permission is
 * checked on activate and again before each start. Results, errors and pauses return the button to
 * idle, and sound levels feed the waveform. The score is kept in a TextSpeechChallenge and shown
 * as the recognized text plus a percentage.
 */
package jp.co.valmera.quiz_kit.question_text_speech

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.study.TextSpeechRecognitionLevel
import jp.co.renmeto.quiz_kit.view.challenge.common.UserIOView

/**
 * 問題の英文（playerTitle）を読み上げ、Android の音声認識（SpeechRecognizer）の結果で採点する
 */
open class QuestionTextSpeechViewHolder(private val activity: Activity, view: ViewGroup) : UserIOView, RecognitionListener {
    override var question: Question? = null
    override var questionIndex: Int = 0
    private val textView: TextView = view.findViewById(R.id.qk_question_text_speech_text)
    private val subtitleView: TextView = view.findViewById(R.id.qk_question_text_speech_subtitle)
    private val resultView: TextView = view.findViewById(R.id.qk_question_text_speech_result)
    private val recordingButton: QuestionTextSpeechRecordingButton = view.findViewById(R.id.qk_question_text_speech_recording_button)
    private var recognizer: SpeechRecognizer? = null
    private var challenge: TextSpeechChallenge? = null
    /**
     * Set when listening starts and cleared on a result or an error; pauseSpeech leaves it set, so
     * resumeSpeech restarts a session that a pause cut off.
     */
    private var listening = false

    init {
        recordingButton.onStartSpeaking = { startListening() }
    }

    override fun setQuestionWithChallenge(challenge: Challenge) {
        super.setQuestionWithChallenge(challenge)
        // A new question drops any earlier score, so onChallengeAnswered shows nothing stale.
        this.challenge = null
        textView.text = question?.playerTitle ?: ""
        subtitleView.text = question?.playerSubtitle ?: ""
        resultView.text = ""
    }

    fun textSpeechChallenge(): TextSpeechChallenge? = challenge

    fun startSpeakingView(): QuestionTextSpeechRecordingButton = recordingButton

    fun subtitleView(): View = subtitleView

    /** 読み上げの画面が表示されたとき：録音の許可がなければ求める */
    fun activate() {
        if (!hasPermission()) requestPermission()
    }

    fun pauseSpeech() {
        recognizer?.cancel()
        recordingButton.setRequesting(false)
    }

    fun resumeSpeech() {
        if (listening) startListening()
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        // An empty result array, as when the request is interrupted, counts as denied.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recordingButton.setRequesting(false)
        } else {
            recordingButton.setMicrophoneOff()
        }
    }

    /** 認識結果が出て、採点されたとき */
    open fun onChallengeAnswered() {
        val challenge = challenge ?: return
        // For example, recognizing 4 of 5 expected words gives a rate of 0.8, shown as 80% under
        // the recognized text.
        resultView.text = "${challenge.recognizedText}\n${Math.round(challenge.rate * 100)}%"
    }

    private fun hasPermission() =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    private fun requestPermission() =
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_CODE)

    private fun startListening() {
        if (!hasPermission()) {
            requestPermission()
            return
        }
        // One recognizer is created on first use and reused, with this object as its listener.
        val recognizer = recognizer ?: SpeechRecognizer.createSpeechRecognizer(activity).also {
            it.setRecognitionListener(this)
            recognizer = it
        }
        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US")
        listening = true
        recordingButton.setRequesting(true)
        recognizer.startListening(intent)
    }

    override fun onResults(results: Bundle?) {
        listening = false
        recordingButton.setRequesting(false)
        // Only the top candidate is scored; a missing or empty list leaves the score as it was.
        val text = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull() ?: return
        val question = question ?: return
        challenge = TextSpeechChallenge(question.playerTitle, text, TextSpeechRecognitionLevel.currentValue(activity))
        onChallengeAnswered()
    }

    override fun onError(error: Int) {
        listening = false
        recordingButton.setRequesting(false)
    }

    override fun onRmsChanged(rmsdB: Float) = recordingButton.waveFormView.addLevel(rmsdB)

    override fun onReadyForSpeech(params: Bundle?) {}
    override fun onBeginningOfSpeech() {}
    override fun onBufferReceived(buffer: ByteArray?) {}
    override fun onEndOfSpeech() {}
    override fun onPartialResults(partialResults: Bundle?) {}
    override fun onEvent(eventType: Int, params: Bundle?) {}

    /**
     * 読み上げの採点：お手本の単語のうち認識できた割合を、認識レベルの基準と比べる
     */
    class TextSpeechChallenge(val text: String, val recognizedText: String, private val level: TextSpeechRecognitionLevel) {
        val rate: Float
            get() {
                val expected = words(text)
                // An empty reference text scores 0 instead of dividing by zero.
                if (expected.isEmpty()) return 0f
                val spoken = words(recognizedText).toMutableList()
                // Each expected word uses up one matching spoken word, so a repeated word counts
                // only as often as it was spoken: expected "a b a" against spoken "a b" matches 2
                // of 3, a rate of about 0.67.
                return expected.count { spoken.remove(it) }.toFloat() / expected.size
            }

        /**
         * Checks the excellent threshold first: with thresholds of 0.9 and 0.6, a rate of 0.7
         * gives SANKAKU.
         */
        fun answerKind(): AnswerKind = when {
            rate >= level.excellentRate -> AnswerKind.MARU
            rate >= level.goodRate -> AnswerKind.SANKAKU
            else -> AnswerKind.BATSU
        }

        /**
         * Tags such as <b> become spaces, and the text is lowercased and split on anything other
         * than letters, digits and apostrophes, so "Don't <i>stop</i>!" gives [don't, stop].
         */
        private fun words(s: String) =
            s.replace("<[^>]*>".toRegex(), " ").lowercase().split("[^a-z0-9']+".toRegex()).filter { it.isNotEmpty() }
    }

    companion object {
        const val REQUEST_CODE = 3101
    }
}
