/*
 * Shows one question for reading-aloud practice: it reads the quiz from the launching intent,
 * wraps it in a QuizChallenge and gives it to a view holder, which asks for the recording
 * permission on start. Pausing cancels any recognition in progress, and permission results are
 * passed on to the view holder.
 */
package jp.co.valmera.quiz_kit.question_text_speech

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import intents.QuizIntentReader
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizChallenge

/**
 * 問題の英文を読み上げて練習する画面（問題結果のマイクボタンから、問題をインテントに入れて開く）
 */
class QuestionTextSpeechActivity : AppCompatActivity() {
    private lateinit var viewHolder: QuestionTextSpeechViewHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qk_question_text_speech)
        viewHolder = QuestionTextSpeechViewHolder(this, findViewById(R.id.qk_question_text_speech_base))
        viewHolder.setQuestionWithChallenge(QuizChallenge(QuizIntentReader.read(this, intent)))
        viewHolder.activate()
    }

    override fun onPause() {
        viewHolder.pauseSpeech()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        viewHolder.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
