/*
 * One survival ranking row: a cell that shows the ranking's title, points and correct count,
 * numbered by list position. Choosing it opens nothing; it only unlocks the shared click locker so
 * cells can be pressed again.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalRanking
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

/** サバイバルのランキングの1行（称号・得点・正解数） */
class SurvivalRankingViewModel(
    private val ranking: SurvivalRanking,
    clickLocker: ClickLocker,
    private val qkStyle: QKStyle?
) : CellViewModel(clickLocker) {
    override val model: SurvivalRanking get() = ranking

    override fun createRenderer(): QKViewModelCellRenderer<*> = Renderer()

    override fun performAction(activity: FragmentActivity) {
        clickLocker.unlock()
    }

    private inner class Renderer : QKViewModelCellRenderer<SurvivalRanking> {
        override fun newView(parent: ViewGroup, inflater: LayoutInflater): View =
            inflater.inflate(R.layout.qk_challenge_list_text_image_cell, parent, false).also {
                // The style's cell background is applied only when both a style and its background
                // resource exist; otherwise the layout's own background stays.
                qkStyle?.cellBackgroundResID?.let { bg -> it.findViewById<View>(R.id.qk_study_object_cell).setBackgroundResource(bg) }
            }

        override fun bindView(view: View, viewModel: CellViewModel, position: Int) {
            // Position is zero-based, so the first row reads "1. name points (count)".
            view.findViewById<TextView>(R.id.qk_study_object_cell_name).text =
                "${position + 1}. ${ranking.name}  ${ranking.pointString}  (${ranking.maruCount})"
        }
    }
}
