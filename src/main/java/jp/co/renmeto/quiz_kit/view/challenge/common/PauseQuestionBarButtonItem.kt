/*
 * A left-side bar button with a pause icon; selecting it opens the activity's pause dialog and
 * returns true so the selection counts as handled.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class PauseQuestionBarButtonItem : LeftQuestionBarButtonItem() {

    override val actionBarIcon: Int = R.drawable.ic_pause_white_24dp


    //region Action
    override fun onSelectedAction(challengeActivity: BaseChallengeActivity): Boolean {
        challengeActivity.showPauseDialog()
        return true
    }
}
