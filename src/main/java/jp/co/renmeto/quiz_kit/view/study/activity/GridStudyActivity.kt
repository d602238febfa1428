/*
 * Shows the cells in the qk_study_cells GridView, forced to one column when isGridMode is false.
 * Each setupView call attaches a new CellAdapter over freshly built view models, while
 * refreshCells only tells the existing adapter to redraw.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.widget.GridView
import jp.co.renmeto.quiz_kit.R
import util.RandomSource as Utils

abstract class GridStudyActivity : CellStudyActivity() {
    protected lateinit var gridView: GridView

    /** false なら1列のリストにする */
    protected open val isGridMode: Boolean
        get() = true

    override fun setupView() {
        gridView = findViewById<GridView>(R.id.qk_study_cells).apply {
            if (!isGridMode) numColumns = 1
            adapter = CellAdapter(this@GridStudyActivity, createCellViewModels())
        }
    }

    override fun refreshCells() {
        Utils.cast<CellAdapter>(gridView.adapter).notifyDataSetChanged()
    }
}
