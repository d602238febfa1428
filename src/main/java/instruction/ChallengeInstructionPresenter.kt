/*
 * Only show must be implemented. By default there is no extra description, and
 * showExtraDescription does nothing.
 */
package instruction

import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * チャレンジの最初の問題の前に、チャレンジの説明を表示する
 */
interface ChallengeInstructionPresenter {
    fun show(challengeActivity: BaseChallengeActivity)

    /** 問題中に読み直せる補足説明があるか */
    fun hasExtraDescription(): Boolean = false

    fun showExtraDescription(challengeActivity: BaseChallengeActivity) {}
}
