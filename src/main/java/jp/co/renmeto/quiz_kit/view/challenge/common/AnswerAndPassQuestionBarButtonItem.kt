/*
 * A two-step toolbar button for a challenge question. The first tap reveals the question's content
 * and retitles the button. The second tap plays a sound and submits the question as a timed-out
 * answer. isShowAnswer holds which step comes next, and setQuestion resets it for each new
 * question.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.view.MenuItem
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class AnswerAndPassQuestionBarButtonItem : QuestionBarButtonItem() {
    /**
     * False means the next tap reveals the content; true means the next tap submits.
     */
    var isShowAnswer: Boolean = false

    override fun onMenuItemCreated(challengeActivity: BaseChallengeActivity, menuItem: MenuItem) {
        super.onMenuItemCreated(challengeActivity, menuItem)

        this.setTitle(R.string.qk_answer)

        this.setOnClickListener {
            // With no question set, a tap does nothing.
            this@AnswerAndPassQuestionBarButtonItem.question?.let { question ->
                if (this@AnswerAndPassQuestionBarButtonItem.isShowAnswer) {
                    GR.i().oggSoundPlayer.play(R.raw.qk_challenge_button_input)
                    challengeActivity.answerQuestion(UserAnswer.createTimeoverUserAnswer(question))
                } else {
                    this@AnswerAndPassQuestionBarButtonItem.isShowAnswer = true
                    this@AnswerAndPassQuestionBarButtonItem.setTitle(R.string.qk_next)
                    challengeActivity.showQuestionContent()
                }
            }
            false
        }
    }

    override fun setQuestion(question: Question) {
        super.setQuestion(question)

        this.isShowAnswer = false
        this.setTitle(R.string.qk_answer)
    }
}
