/*
 * Adds a fixed "more apps" cell to the challenge list, with localized text and a developer image
 * resolved from the context at construction. The impression path is a constant string. A tap logs
 * a fixed click event, plays the selection sound, then opens the more-apps feature with the page
 * and screen names given to the constructor.
 */
package app.quiz.menu

import android.content.Context
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.common.VirtualTextImageQuiz
import jp.co.renmeto.quiz_kit.model.feature.MoreAppsFeature
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.activity.CellRenderer
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * Passes true with the offline prompt string id to the base constructor, unlike AdViewModelBase,
 * which passes false and 0.
 */
class HouseAdViewModel(context: Context, quizCategory: QuizCategory, clickLocker: ClickLocker, private val pageName: String, private val screenNameParam: String) : CellViewModel(
        clickLocker, true, R.string.qk_more_apps_cell_text_offline_prompt_message) {

    private val virtualQuiz =
        VirtualTextImageQuiz(quizCategory, context.getString(R.string.qk_more_apps_cell_text), R.drawable.qk_challenge_list_developer_more_apps)
    val impressionPath = "challenge_list/top/more_apps/imp"
    override val model get() = virtualQuiz

    override fun createRenderer(): QKViewModelCellRenderer<*> {
        // Uses its own more-apps layout and background, without the extra ScreenMetrics.dp4
        // argument that AppHouseAdViewModelBase passes.
        return CellRenderer<VirtualTextImageQuiz>(R.drawable.qk_challenge_list_more_apps_developer_cell_background, R.layout.qk_challenge_list_more_apps_cell, R.color.qk_challenge_list_special_cell_text_color)
    }

    override fun performAction(activity: FragmentActivity) {
        // Unlike AppHouseAdViewModelBase, the event path is fixed and does not depend on top or
        // bottom placement.
        AppState.tracker.trackEvent(activity, "house_ad", "challenge_list/top/more_apps/click")
        GR.i().oggSoundPlayer.play(AppState.style.selectQuizResID())
        MoreAppsFeature.open(activity, pageName, screenNameParam)
    }

}
