/*
 * Base cell model for a house ad in the study list. The placement string, chosen from isTop,
 * prefixes both the impression id and the click event label. A tap tracks the click, plays the
 * selection sound and asks the ad to promote itself, releasing the click lock if that fails.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.content.Context
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.ad.AppHouseAd
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

abstract class HouseAdViewModel(
    context: Context,
    model: StudyObject,
    private val appHouseAd: AppHouseAd,
    isTop: Boolean,
    clickLocker: ClickLocker,
    private val cellRenderer: AppHouseAdCellRenderer
) : ResettableCellViewModel(clickLocker) {
    private val placement = (if (isTop) {
        "study/top"
    } else {
        "study/bottom"
    })
    /**
     * For isTop true and impId abc, this gives study/top/abc.
     */
    val impressionId = placement + "/" + appHouseAd.impId
    override fun createRenderer(): QKViewModelCellRenderer<*> {
        // The same renderer instance is returned on every call rather than being rebuilt.
        return cellRenderer
    }

    override fun performAction(activity: FragmentActivity) {
        AppState.tracker.trackEvent(activity, "house_ad", placement + "/" + appHouseAd.clickId)

        GR.i().oggSoundPlayer.play(AppState.style.selectStudyObjectResID())
        val clicked = appHouseAd.promote(activity)

        // When promote returns false, the lock is released here so the cell can be tapped again.
        if (!clicked) {
            clickLocker.unlock()
        }
    }

    override val model: StudyObject = model
}
