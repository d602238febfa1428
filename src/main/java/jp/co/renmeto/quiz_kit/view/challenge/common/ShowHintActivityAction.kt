/*
 * Opens the question hint screen as a popup: the question is written into a new intent, and the
 * style is added under a fixed extra key when one is given.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import intents.QuizIntentReader
import android.app.Activity
import android.content.Intent
import app.lifecycle.ActivityTransitions
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.style.QKStyle

class ShowHintActivityAction(
    private val question: Question,
    private val theme: QKStyle?) {

    fun execute(activity: Activity) {
        val intent = Intent(activity, QuestionHintActivity::class.java)
        QuizIntentReader.putQuestion(intent, question)
        // A null theme adds no extra.
        theme?.let {
            intent.putExtra("jp.co.renmeto.quiz_kit.qk_theme", it)
        }
        ActivityTransitions.startPopupActivity(activity, intent)
    }
}
