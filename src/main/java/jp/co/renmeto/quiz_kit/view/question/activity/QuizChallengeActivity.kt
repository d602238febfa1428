/*
 * Runs a challenge that has no question view of its own and no per-update UI work. It builds the
 * challenge from a quiz carried in the launching intent, delegating construction to the app type.
 */
package jp.co.renmeto.quiz_kit.view.question.activity

import android.content.Intent
import android.view.View
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeReadyViewHolder
import intents.QuizIntentReader

class QuizChallengeActivity : BaseChallengeActivity() {

    override fun createQuestionView(): View? = null

    override fun updateUi() {
        // Nothing
    }

    override fun createChallenge(intent: Intent?): Challenge {
        // `!!` throws `NullPointerException` when the activity is created without an intent.
        val quiz = QuizIntentReader.read(this, intent!!)
        return AppState.app.appType.buildQuizChallengeFrom(quiz)
    }

    override fun createReadyViewHolder(): ChallengeReadyViewHolder =
        ChallengeReadyViewHolder(this, view, 0)
}
