/*
 * Stops background music at once and then, after a delay on the main looper, starts the quiz
 * challenge activity with the quiz packed into its intent.
 */
package app.lifecycle

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import intents.QuizIntentReader

import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.view.question.activity.QuizChallengeActivity

/**
 * Quiz起動ロジック共通化ヘルパー
 */
object QuizLauncher {

    /**
     * Quiz出題画面を遅延起動
     * @param context Context
     * @param quiz 実行するQuiz
     * @param delayMillis 遅延時間(ms)
     */
    @JvmStatic
    fun launchQuizChallengeDelayed(context: Context, quiz: Quiz, delayMillis: Int = 500) {
        // BGM停止
        GR.i().stopBGM()
        // 遅延起動
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs on the main thread after delayMillis, 500ms by default; the context is held by
            // the posted callback until then.
            startQuizChallenge(context, quiz)
        }, delayMillis.toLong())
    }

    /**
     * Quiz出題画面をIntentで起動
     */
    private fun startQuizChallenge(context: Context, quiz: Quiz) {
        val intent = Intent(context, QuizChallengeActivity::class.java)
        // Starts the intent returned by putQuiz, not necessarily the one passed in.
        val quizIntent = QuizIntentReader.putQuiz(intent, quiz)
        context.startActivity(quizIntent)
    }
}
