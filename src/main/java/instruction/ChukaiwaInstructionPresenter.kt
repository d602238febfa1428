package instruction

import android.app.Activity
import android.app.AlertDialog
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.ChallengeInstruction
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * クイズの説明文（[ChallengeInstruction]）をダイアログで出す。補足説明ボタンからも開ける
 */
class ChukaiwaInstructionPresenter : ChallengeInstructionPresenter {
    private var instructionEnabled = true
    private var instruction: ChallengeInstruction? = null

    fun setInstructionEnabled(enabled: Boolean) {
        instructionEnabled = enabled
    }

    override fun show(activity: BaseChallengeActivity) {
        instruction = activity.challenge.instruction
        if (instructionEnabled) showExtraDescription(activity)
    }

    override fun hasExtraDescription(): Boolean = instruction != null

    override fun showExtraDescription(activity: Activity) {
        val instruction = instruction ?: return
        AlertDialog.Builder(activity)
            .setTitle(instruction.title)
            .setMessage(instruction.message)
            .setPositiveButton(R.string.qk_ok, null)
            .show()
    }
}
