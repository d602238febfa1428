/*
 * Base for study screens that show a list of cells. onCreate calls setupView, which subclasses
 * implement by placing a CellAdapter over createCellViewModels; each onResume redraws the cells
 * and unlocks clicks. The adapter builds one renderer per view model and maps each view-model
 * class to a view type, so a recycled view only returns to a cell of the same class. clickLocker
 * is passed to the view models that subclasses create.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway as AppSettings
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl as AppSettingsHolder
import jp.co.renmeto.quiz_kit.ad.AdaptiveListBannerView
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.view.common.activity.StudyToolbarActivity
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

abstract class CellStudyActivity : StudyToolbarActivity() {
    val clickLocker = ClickLocker()
    var topBannerView: AdaptiveListBannerView? = null
    var middleBannerView: AdaptiveListBannerView? = null
    var bottomBannerView: AdaptiveListBannerView? = null

    protected abstract fun createCellViewModels(): List<CellViewModel>
    protected abstract fun setupView()
    protected abstract fun refreshCells()

    /** セルを作り直す */
    fun reload() = setupView()

    /** リストのバナーの広告の表示（広告を除去したら隠す） */
    protected fun updateBannerViews() {
        // Ad-free users get all three banners hidden; slots that are still null are skipped.
        val visibility = if (UserDataRepositoryImpl.shared.isEnableAdFree) View.GONE else View.VISIBLE
        listOf(topBannerView, middleBannerView, bottomBannerView).forEach { it?.setAdViewVisibility(visibility) }
    }

    /**
     * Fills only the bottom slot, then reapplies ad-free visibility to every slot.
     */
    protected fun setListBannerView(view: AdaptiveListBannerView?) {
        bottomBannerView = view
        updateBannerViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView()
    }

    override fun onResume() {
        super.onResume()
        GR.i().playStudyBGM(applicationContext)
        refreshCells()
        // Clicks are unlocked last, after the cells refresh, so a lock set before leaving the
        // screen does not block the list on return.
        clickLocker.reset()
    }

    inner class CellAdapter(context: Context,
                            private val cellViewModels: List<CellViewModel>,
                            private val feature: AppSettings = AppSettingsHolder.shared
    ) : BaseAdapter() {
        private val inflater = LayoutInflater.from(context)
        private val cellRenderers = ArrayList<QKViewModelCellRenderer<*>>(cellViewModels.size)
        private val viewTypeIndex = HashMap<Class<*>, Int>()

        /**
         * View types are numbered by first appearance of each view-model class. For [HtmlMenu,
         * SubjectGroup, SubjectGroup, Ad] they are 0, 1, 1, 2, and getViewTypeCount returns 3.
         */
        init {
            var viewType = 0
            cellViewModels.forEach {
                cellRenderers.add(it.createRenderer())
                if (!viewTypeIndex.containsKey(it.javaClass)) {
                    viewTypeIndex[it.javaClass] = viewType++
                }
            }
        }

        override fun getCount(): Int {
            return cellViewModels.size
        }

        override fun getItem(position: Int): Any {
            return cellViewModels[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getItemViewType(position: Int): Int {
            return viewTypeIndex[cellViewModels[position].javaClass] ?: 0
        }

        override fun getViewTypeCount(): Int {
            return viewTypeIndex.size
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val cellViewModel = getItem(position) as CellViewModel
            val cellRenderer = cellRenderers[position]
            // A recycled view may have been built by another position's renderer of the same
            // view-model class, so renderers for one class must create compatible views.
            val cellView = convertView ?: cellRenderer.newView(parent, inflater)
            cellRenderer.bindView(cellView, cellViewModel, position)

            // The listener is replaced on every bind, so a recycled view acts on the view model
            // now at this position. With the menu animation setting on, handleClick waits for the
            // animation's callback.
            cellView.setOnClickListener {
                if (feature.isNinjaAppStyleMenuAnimationEnabled) {
                    cellRenderer.animate(cellView, cellViewModel, position) {
                        cellViewModel.handleClick(this@CellStudyActivity)
                    }
                } else {
                    cellViewModel.handleClick(this@CellStudyActivity)
                }
            }

            return cellView
        }
    }
}
