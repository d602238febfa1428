/*
 * create and none return the same two objects on every call, so neither presenter keeps any
 * per-challenge state.
 */
package instruction

import android.app.AlertDialog
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * 説明表示の共有インスタンス。create() はクイズの説明があればダイアログで表示し、none() は何もしない
 */
object ChallengeInstructionPresenterFactory {
    private val dialogPresenter = object : ChallengeInstructionPresenter {
        override fun show(challengeActivity: BaseChallengeActivity) {
            // No dialog is shown when the challenge has no instruction.
            val instruction = challengeActivity.challenge.instruction ?: return
            // The OK button has a null listener, so it only closes the dialog.
            AlertDialog.Builder(challengeActivity)
                .setTitle(instruction.title)
                .setMessage(instruction.message)
                .setPositiveButton(R.string.qk_ok, null)
                .show()
        }
    }

    /**
     * Ignores every call, for challenges that show no instruction.
     */
    private val nonePresenter = object : ChallengeInstructionPresenter {
        override fun show(challengeActivity: BaseChallengeActivity) {}
    }

    fun create(): ChallengeInstructionPresenter = dialogPresenter

    fun none(): ChallengeInstructionPresenter = nonePresenter
}
