/*
 * Menu bar item titled with the hint string; tapping it plays the app button sound and asks the
 * challenge activity to hide the question content, with the listener returning false.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.view.MenuItem
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class HintQuestionBarButtonItem : QuestionBarButtonItem() {
    override fun onMenuItemCreated(challengeActivity: BaseChallengeActivity, menuItem: MenuItem) {
        super.onMenuItemCreated(challengeActivity, menuItem)

        setTitle(R.string.qk_hint)
        setOnClickListener { _: MenuItem ->
            GR.i().oggSoundPlayer.play(R.raw.qk_app_button)
            challengeActivity.hideQuestionContent()
            false
        }
    }
}
