package instruction

import android.app.Activity
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * チャレンジの説明（最初の問題の前・補足説明ボタン）を出す
 */
interface ChallengeInstructionPresenter {
    fun show(activity: BaseChallengeActivity)
    fun hasExtraDescription(): Boolean
    fun showExtraDescription(activity: Activity)
}
