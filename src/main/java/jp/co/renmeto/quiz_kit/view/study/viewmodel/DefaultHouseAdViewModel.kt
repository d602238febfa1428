/*
 * Bottom-slot house ad cell: isTop is fixed to false, so the placement in HouseAdViewModel is
 * always study/bottom.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.content.Context
import jp.co.renmeto.quiz_kit.ad.AppHouseAd
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

class DefaultHouseAdViewModel(
    context: Context,
    model: StudyObject,
    appHouseAd: AppHouseAd,
    layoutRes: Int,
    clickLocker: ClickLocker,
    cellRenderer: AppHouseAdCellRenderer = AppHouseAdCellRenderer(layoutRes, appHouseAd.getTitle(true), appHouseAd.bannerResourceId)
) : HouseAdViewModel(context, model, appHouseAd, false, clickLocker, cellRenderer)
