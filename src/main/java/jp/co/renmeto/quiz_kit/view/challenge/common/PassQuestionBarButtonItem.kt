/*
 * A bar button that lets the player pass the current question. On tap it reveals the question
 * content if configured to, plays the button sound, then submits the question as a time-over
 * answer. The title defaults to the pass string, and revealing defaults to off.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.view.MenuItem
import androidx.annotation.StringRes
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class PassQuestionBarButtonItem @JvmOverloads constructor(
    @param:StringRes @get:StringRes val titleResID: Int = R.string.qk_pass,
    val isShowAnswer: Boolean = false
) : QuestionBarButtonItem() {

    //region User Action
    override fun onMenuItemCreated(
        challengeActivity: BaseChallengeActivity,
        menuItem: MenuItem
    ) {
        super.onMenuItemCreated(challengeActivity, menuItem)
        setTitle(titleResID)
        setOnClickListener {
            // 設定によって回答を表示する
            if (isShowAnswer) {
                // Revealing comes before answering, so the content is already shown when the
                // answer is processed.
                challengeActivity.showQuestionContent()
            }
            GR.i().oggSoundPlayer.play(R.raw.qk_challenge_button_input)
            val question = question
            // With no question set, a tap only plays the sound and, if enabled, reveals content.
            if (question != null) {
                challengeActivity.answerQuestion(UserAnswer.createTimeoverUserAnswer(question))
            }
            false // falseを返すとイベントは消費されない
        }
    }
    //endregion User Action
}
