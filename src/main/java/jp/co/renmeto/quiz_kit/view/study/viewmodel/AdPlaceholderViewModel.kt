/*
 * Shows a prebuilt ad view as a list cell: the renderer returns the given view unchanged, and a
 * click only releases the click lock taken in handleClick.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

abstract class AdPlaceholderViewModel(
    private val activity: Activity,
    private val adView: View,
    clickLocker: ClickLocker
) : ResettableCellViewModel(clickLocker, ) {

    /**
     * An empty placeholder object, so code that casts model to StudyObject still works.
     */
    override val model: StudyObject = VirtualStudyObject("", 0)

    override fun createRenderer(): QKViewModelCellRenderer<*> = FixedViewRenderer(adView)

    override fun performAction(activity: FragmentActivity) {
        clickLocker.unlock()
    }

    class FixedViewRenderer(private val adView: View) : QKViewModelCellRenderer<Any> {
        /**
         * Returns the same instance on every call and ignores parent and inflater.
         */
        override fun newView(parent: ViewGroup, inflater: LayoutInflater): View = adView
        override fun bindView(view: View, viewModel: CellViewModel, position: Int) {
            // 広告セルはデータバインド不要
        }
    }
}
