/*
 * Drives the left home-as-up button of a challenge activity from a stored status. setStatus
 * records the status and changes the action bar indicator to match. onSelected then acts on that
 * same status. Until setStatus is first called the status is null, and selecting the button does
 * nothing and returns true.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

abstract class LeftQuestionBarButtonItem {

    private var status: LeftQuestionBarButtonItem.Status? = null

    enum class Status {
        BACK_BUTTON, DISABLED, ENABLED
    }

    abstract fun onSelectedAction(challengeActivity: BaseChallengeActivity): Boolean

    abstract val actionBarIcon: Int

    /**
     * BACK_BUTTON finishes the activity and returns true, ENABLED returns whatever the subclass
     * action returns, and DISABLED or null just returns true.
     */
    fun onSelected(challengeActivity: BaseChallengeActivity): Boolean {
        if (status == LeftQuestionBarButtonItem.Status.BACK_BUTTON) {
            challengeActivity.finish()
        }
        if (status == LeftQuestionBarButtonItem.Status.ENABLED) {
            return onSelectedAction(challengeActivity)
        }

        return true
    }

    fun setStatus(challengeActivity: BaseChallengeActivity, status: LeftQuestionBarButtonItem.Status) {
        this.status = status

        when (status) {
            LeftQuestionBarButtonItem.Status.BACK_BUTTON -> {
                // アイコン削除
                val supportActionBar = challengeActivity.supportActionBar
                // A resource id of 0 makes the action bar use the theme's default up indicator.
                supportActionBar?.setHomeAsUpIndicator(0)
            }
            LeftQuestionBarButtonItem.Status.ENABLED -> {
                val supportActionBar = challengeActivity.supportActionBar
                supportActionBar?.setHomeAsUpIndicator(actionBarIcon)
            }
            LeftQuestionBarButtonItem.Status.DISABLED -> {
                val supportActionBar = challengeActivity.supportActionBar
                // The blank drawable keeps the button in place but shows no icon.
                supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_blank_24dp)
            }
        }
    }
}
