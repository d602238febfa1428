/*
 * A toolbar button that toggles the current question's bookmark through its category's bookmark
 * list and shows a matching on or off icon. The icon is refreshed when the menu item is created,
 * after each toggle and whenever a new question is set.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.view.MenuItem
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class BookmarkQuestionBarButtonItem : QuestionBarButtonItem() {

    private fun update() {
        // The off icon appears only for a set question that is not bookmarked; with no question
        // set, the on icon is shown.
        this.setIcon(if (question != null && !question!!.isBookmarked) R.drawable.qk_challenge_question_bookmark_off else R.drawable.qk_challenge_question_bookmark_on)
    }

    override fun onMenuItemCreated(challengeActivity: BaseChallengeActivity, menuItem: MenuItem) {
        super.onMenuItemCreated(challengeActivity, menuItem)
        this.update()

        this.setOnClickListener {
            this@BookmarkQuestionBarButtonItem.question?.let { question ->
                question.quizCategory.bookmarks.toggleIsBookmarked(question)
                this@BookmarkQuestionBarButtonItem.update()
            }
            false
        }
    }

    override fun setQuestion(question: Question) {
        super.setQuestion(question)
        this.update()
    }
}
