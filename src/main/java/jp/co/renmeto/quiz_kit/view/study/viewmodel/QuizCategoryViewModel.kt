/*
 * Cell view model for a quiz category. The app style supplies the renderer, chosen by whether the
 * category has an image. A click plays the selection sound and opens the challenge list activity
 * for the category.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.content.Intent

import androidx.fragment.app.FragmentActivity

import intents.QuizCategoryIntentReader
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

class QuizCategoryViewModel(
    override val model: QuizCategory,
    clickLocker: ClickLocker
) : ResettableCellViewModel(clickLocker, ) {

    override fun createRenderer(): QKViewModelCellRenderer<*> =
        if (model.hasImage) AppState.style.drillQuizCategoryHasImageCellViewRenderer()
        else AppState.style.drillQuizCategoryCellViewRenderer()

    override fun performAction(activity: FragmentActivity) {
        GR.i().oggSoundPlayer.play(
            AppState.style.selectStudyObjectResID()
        )
        // The target activity class depends on the app type, and the category travels in the
        // intent extras.
        val intent = Intent(activity, AppState.app.appType.challengeListActivityClass())
        QuizCategoryIntentReader.putQuizCategory(intent, model)
        activity.startActivity(intent)
    }
}
