/*
 * Sets up the house-ad view model for an app house ad. Unless a renderer is passed in, it builds
 * one from the load count, the ad's getTitle(true) and its bannerResourceId, and it passes true to
 * HouseAdViewModel.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.content.Context
import jp.co.renmeto.quiz_kit.ad.AppHouseAd
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

class AppHouseAdViewModel(
    context: Context,
    model: StudyObject,
    appHouseAd: AppHouseAd,
    loadCount: Int,
    clickLocker: ClickLocker,
    cellRenderer: AppHouseAdCellRenderer = AppHouseAdCellRenderer(
        loadCount,
        appHouseAd.getTitle(true),
        appHouseAd.bannerResourceId
    )
) : HouseAdViewModel(context, model, appHouseAd, true, clickLocker, cellRenderer)
