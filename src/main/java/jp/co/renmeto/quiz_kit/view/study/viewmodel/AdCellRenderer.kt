/*
 * Builds the ad cell for a study list. When the ad spot is enabled, one native ad view is created
 * and starts loading as soon as the renderer is constructed. newView then puts that same view into
 * each newly inflated cell layout, and bindView does nothing.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.app_kit.ad.view.NativeAdView
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.StudyObject

/**
 * 広告セル専用のレンダラ。
 * NativeAdView の生成・ロード・差し込みを責務とし、
 * bindView / newView はレンダラ内に閉じる。
 */
class AdCellRenderer(
    activity: Activity,
    adSpot: AdSpot,
    private val layoutResId: Int
) : QKViewModelCellRenderer<StudyObject> {

    /**
     * Stays null when the ad spot is disabled, and newView then returns the bare layout.
     */
    private var adView: NativeAdView? = null

    init {
        if (adSpot.adEnabled) {
            adView = adSpot.createNativeAdView(
                activity,
                AppState.style.drillMenuCellNativeAdLayoutResID()
            )
            adView?.load(activity)
        }
    }

    override fun newView(parent: ViewGroup, inflater: LayoutInflater): View {
        val view = inflater.inflate(layoutResId, parent, false)
        val root = view as ViewGroup
        val contentLayout = root.findViewById<RelativeLayout>(R.id.qk_study_object_cell)

        val nativeAd = adView
        if (nativeAd != null) {
            // A view can have only one parent, so the shared ad view is removed from any earlier
            // cell before it is added here; otherwise addView throws.
            nativeAd.parent?.let { parentView ->
                (parentView as ViewGroup).removeView(nativeAd)
            }
            contentLayout.addView(
                nativeAd,
                RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
        }
        return root
    }

    override fun bindView(view: View, viewModel: CellViewModel, position: Int) {
        // 広告セルはデータバインド不要
    }
}
