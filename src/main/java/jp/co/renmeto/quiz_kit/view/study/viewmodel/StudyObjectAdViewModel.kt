/*
 * Cell view model that shows a native ad in a study object slot. Its single AdCellRenderer is
 * created, and its ad starts loading, when this view model is constructed, and every
 * createRenderer call returns that instance. Clicks only release the click lock.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.app.Activity

import androidx.fragment.app.FragmentActivity

import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

class StudyObjectAdViewModel(
    activity: Activity,
    override val model: StudyObject,
    adSpot: AdSpot,
    layoutResId: Int,
    clickLocker: ClickLocker
) : ResettableCellViewModel(clickLocker, ) {
    private val adRenderer = AdCellRenderer(activity, adSpot, layoutResId)

    override fun createRenderer(): QKViewModelCellRenderer<*> = adRenderer

    override fun performAction(activity: FragmentActivity) {
        clickLocker.unlock()
    }
}
