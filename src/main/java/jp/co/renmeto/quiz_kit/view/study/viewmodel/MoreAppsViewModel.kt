/*
 * Represents the "more apps" entry in the study list as a virtual study object with a fixed label
 * and icon, drawn by a text cell renderer with its own background, layout and text color. A click
 * records a house-ad tracking event, plays the selection sound and opens the more-apps feature
 * with the page and screen names given at construction.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.content.Context

import androidx.fragment.app.FragmentActivity

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.feature.MoreAppsFeature
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.activity.ChallengeListTextCellRenderer

/**
 * 「他のアプリ」セルのViewModel。
 * クリック時にイベントを記録し、MoreAppsFeature を開く。
 */
class MoreAppsViewModel(
    context: Context,
    clickLocker: ClickLocker,
    private val pageName: String,
    private val screenNameParam: String
) : ResettableCellViewModel(
    clickLocker,
    offlineMessageResId = R.string.qk_more_apps_cell_text_offline_prompt_message
) {
    val impressionPath = "study/top/more_apps/imp"

    override val model: StudyObject = VirtualStudyObject(
        context.getString(R.string.qk_more_apps_cell_text),
        R.drawable.qk_challenge_list_developer_more_apps
    )

    /**
     * Builds a new renderer on each call.
     */
    override fun createRenderer(): QKViewModelCellRenderer<*> =
        ChallengeListTextCellRenderer(
            R.drawable.qk_challenge_list_more_apps_developer_cell_background,
            R.layout.qk_challenge_list_more_apps_cell,
            R.color.qk_challenge_list_special_cell_text_color,
            R.drawable.qk_challenge_list_developer_more_apps
        )

    override fun performAction(activity: FragmentActivity) {
        // Logged under the "house_ad" category; this method does not release the click lock.
        AppState.tracker.trackEvent(activity, "house_ad", "study/top/more_apps/click")
        GR.i().oggSoundPlayer.play(
            AppState.style.selectQuizResID()
        )
        MoreAppsFeature.open(activity, pageName, screenNameParam)
    }
}
