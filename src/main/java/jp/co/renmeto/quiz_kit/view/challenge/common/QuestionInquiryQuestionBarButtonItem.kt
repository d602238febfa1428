/*
 * Adds an email-icon action to the challenge screen that opens an inquiry form for the question
 * currently held by the bar item.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.view.MenuItem
import app.inquiry.QuestionInquiry
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class QuestionInquiryQuestionBarButtonItem : QuestionBarButtonItem() {

    override fun onMenuItemCreated(challengeActivity: BaseChallengeActivity, menuItem: MenuItem) {
        super.onMenuItemCreated(challengeActivity, menuItem)

        setIcon(R.drawable.ic_email_white_24)

        // Does nothing when no question is set yet; the listener returns false.
        setOnClickListener{
            question?.let { question ->
                 QuestionInquiry.showQuestionInquiry(challengeActivity, question)
            }
            false
        }

    }

    override fun setQuestion(question: Question) {
        super.setQuestion(question)
        // Re-applies the icon after the superclass stores the new question.
        setIcon(R.drawable.ic_email_white_24)
    }

}
