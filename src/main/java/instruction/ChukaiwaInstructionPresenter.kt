/*
 * One flag controls both the first display and whether an extra description is offered.
 * showExtraDescription itself ignores the flag and shows the factory's dialog.
 */
package instruction

import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * チャレンジの説明を最初に表示し、問題中も補足説明として読み直せるようにする
 */
class ChukaiwaInstructionPresenter : ChallengeInstructionPresenter {
    /**
     * Enabled by default. Turning it off stops both the first display and hasExtraDescription.
     */
    private var instructionEnabled = true

    fun setInstructionEnabled(enabled: Boolean) {
        instructionEnabled = enabled
    }

    override fun show(challengeActivity: BaseChallengeActivity) {
        if (instructionEnabled) showExtraDescription(challengeActivity)
    }

    override fun hasExtraDescription(): Boolean = instructionEnabled

    override fun showExtraDescription(challengeActivity: BaseChallengeActivity) {
        ChallengeInstructionPresenterFactory.create().show(challengeActivity)
    }
}
