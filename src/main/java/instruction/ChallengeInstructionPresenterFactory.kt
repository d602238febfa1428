package instruction

import android.app.Activity
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

object ChallengeInstructionPresenterFactory {
    /** 説明を出さない */
    private val NONE = object : ChallengeInstructionPresenter {
        override fun show(activity: BaseChallengeActivity) {}
        override fun hasExtraDescription(): Boolean = false
        override fun showExtraDescription(activity: Activity) {}
    }

    fun create(): ChallengeInstructionPresenter = NONE
}
