/*
 * Pass button on the question bar for the speaking question. A press from the description panel
 * only opens the input panel, and a press after input has started answers the current question as
 * BATSU without sound. Sounds are stopped on every press.
 */
package app.challenge.question

import android.view.MenuItem
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class PassMenuItem(
        private val questionContentViewHolder: GtecSpeakingQuestionViewHolder
) : QuestionBarButtonItem() {
    override fun onMenuItemCreated(challengeActivity: BaseChallengeActivity, menuItem: MenuItem) {
        super.onMenuItemCreated(challengeActivity, menuItem)

        setTitle(R.string.qk_pass)

        setOnClickListener { item ->
            GR.i().stopSounds()

            // Read at click time, so the branch follows the panel shown when the button is
            // pressed, not when the item was created.
            if (questionContentViewHolder.userInputStarted) {
                // テキストスピーチを始めている
                questionContentViewHolder.challengeActivity.answerWithoutSound(
                        UserAnswer(
                                challengeActivity.challenge.currentQuestion,
                                AnswerKind.BATSU,
                                ""
                        )
                )
            }
            else {
                questionContentViewHolder.updateInputState(true)
            }

            false
        }
    }
}
