/*
 * Presents a house ad as a challenge-list cell whose title and banner image come from the given
 * AppHouseAd. A placement string derived from isTop prefixes both the impression path that callers
 * read and the click event tracked on tap. A tap logs the click, plays the selection sound and
 * asks the ad to promote itself.
 */
package app.quiz.menu

import android.content.Context
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.ad.AppHouseAd
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.common.VirtualTextImageQuiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.activity.CellRenderer
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

abstract class AppHouseAdViewModelBase protected constructor(context: Context, quizCategory: QuizCategory, private val appHouseAd : AppHouseAd, isTop: Boolean, clickLocker: ClickLocker) : CellViewModel(clickLocker) {

    private val virtualQuiz =
        VirtualTextImageQuiz(quizCategory, appHouseAd.getTitle(true), appHouseAd.bannerResourceId)
    /**
     * For example, isTop = true with an impId of "x" gives impressionPath "challenge_list/top/x".
     */
    private val placement = "challenge_list/${if (isTop) "top" else "bottom"}"
    val impressionPath = "$placement/${appHouseAd.impId}"

    override val model get() = virtualQuiz

    override fun createRenderer(): QKViewModelCellRenderer<*> {
        return CellRenderer<VirtualTextImageQuiz>(R.drawable.qk_challenge_list_ad_cell_background, R.layout.qk_challenge_list_text_image_cell, R.color.qk_challenge_list_special_cell_text_color, ScreenMetrics.dp4)
    }

    override fun performAction(activity: FragmentActivity) {
        AppState.tracker.trackEvent(activity, "house_ad", "$placement/${appHouseAd.clickId}")
        GR.i().oggSoundPlayer.play(AppState.style.selectQuizResID())
        // The click lock is released only when promote returns false; a true result leaves it
        // held.
        if (!appHouseAd.promote(activity))
            clickLocker.unlock()
    }
}
