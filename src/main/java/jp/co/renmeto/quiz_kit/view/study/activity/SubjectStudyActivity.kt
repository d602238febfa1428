/*
 * Start-up menu listing subject groups. It always counts as the study feature, so
 * BaseStudyActivity's launch steps and back handling apply. createCellViewModels builds the list
 * from top to bottom: HTML menus, an optional top ad cell, one cell per subject group sharing a
 * single renderer, and an optional bottom ad cell. Each ad slot holds a house ad, a more-apps cell
 * or a list banner, chosen by HouseAdFeature and MoreAppsFeature.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.os.Bundle
import android.widget.ImageView
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.HouseAdFeature
import jp.co.renmeto.quiz_kit.model.feature.MoreAppsFeature
import jp.co.renmeto.quiz_kit.view.study.viewmodel.AdBannerViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.BannerAdViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.MoreAppsViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.view.study.viewmodel.SubjectGroupViewModel
import util.RandomSource as Utils

abstract class SubjectStudyActivity : BaseStudyActivity() {
    override val screenNameParam = ""
    override val pageName = ""

    override fun isStudyFeatureEnabled(): Boolean {
        return true
    }

    override fun hasBanner(): Boolean {
        return true
    }

    override fun setObjectsOnCreate() {
        // 何もしない。
    }

    protected abstract fun getCellViewClass(): Class<*>?

    override fun createCellViewModels(): List<CellViewModel> {
        // Capacity covers only the subject groups; the list grows when menu or ad cells are added.
        // canAddMoreAppsOnStudyAppFor is asked with true for the top slot and false for the bottom
        // slot.
        val vms: MutableList<CellViewModel> = ArrayList(AppState.model.subjectGroups.size)
        addHtmlMenuViewModels(vms, AppState.model)
        if (AppState.adManager.houseAdEnabled && AppState.style.canAddMoreAppsOnStudyAppFor(AppState.model, true)) {
            addHouseAdOrBannerViewModel(vms)
        }
        // One renderer serves all subject-group cells, so they share one view type and layout.
        val cellRenderer = createCellRenderer()
        for (subjectGroup in AppState.model.subjectGroups) {
            vms.add(SubjectGroupViewModel(subjectGroup,
                cellRenderer, getCellViewClass(), clickLocker))
        }
        if (AppState.adManager.houseAdEnabled && AppState.style.canAddMoreAppsOnStudyAppFor(AppState.model, false)) {
            addBannerAdViewModel(vms)
        }
        return vms
    }

    /**
     * 上部の広告ViewModelを追加する。
     *
     * @param vms viewModelのリスト
     */
    private fun addHouseAdOrBannerViewModel(vms: MutableList<CellViewModel>) {
        if (HouseAdFeature.enabled) {
            // With both features on, a coin flip picks a more-apps cell or a labelled house ad, so
            // the top cell can change each time the list is rebuilt, for example on reload.
            if (MoreAppsFeature.enabled(this)
                && Utils.random.nextBoolean()) {
                val moreAppsVM = MoreAppsViewModel(this, clickLocker, pageName, screenNameParam)
                houseAdOnResumeImpIds.add(moreAppsVM.impressionPath)
                vms.add(moreAppsVM)
            } else {
                addHouseAdViewModel(vms, AppState.model,
                    AppState.style.drillHouseAdSubjectLayoutResID(), true)
            }
        } else {
            topBannerView = createBannerView(AppState.adManager.listBannerAdSpot,
                true,  R.drawable.qk_study_subject_ad_cell_background,
                resources.getString(R.string.qk_study_app_ad_cell_text_string))
            topBannerView?.let {
                vms.add(BannerAdViewModel(this, it, clickLocker))
            }
            // Falls back to more-apps only when no top banner was made, that is, when the list
            // banner spot is disabled.
            if ((topBannerView == null) && MoreAppsFeature.enabled(this)) {
                val moreAppsVM = MoreAppsViewModel(this, clickLocker, pageName, screenNameParam)
                houseAdOnResumeImpIds.add(moreAppsVM.impressionPath)
                vms.add(moreAppsVM)
            }
        }
    }

    /**
     * 下部バナー広告を配置するViewModelを追加する。
     *
     * @param vms viewModelのリスト
     */
    private fun addBannerAdViewModel(vms: MutableList<CellViewModel>) {
        // The bottom slot never shows more-apps. It gets an unlabelled house ad, or the bottom
        // banner when the spot is enabled, or nothing.
        if (HouseAdFeature.enabled) {
            addHouseAdViewModel(vms, AppState.model,
                AppState.style.drillHouseAdSubjectLayoutResID(), false)
        } else {
            bottomBannerView = createBannerView(AppState.adManager.listBannerAdSpot,
                false, R.drawable.qk_study_subject_ad_cell_background,
                resources.getString(R.string.qk_study_app_ad_cell_text_string))
            bottomBannerView?.let {
                vms.add(AdBannerViewModel(this, it, clickLocker))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The cells were already built inside super.onCreate; the title and background are set
        // after that.
        super.onCreate(savedInstanceState)
        title = AppState.model.name
        val iv = findViewById<ImageView>(R.id.qk_study_background)
        iv.setImageResource(R.drawable.qk_study_app_background)
    }

    protected abstract fun createCellRenderer() : QKViewModelCellRenderer<*>
}
