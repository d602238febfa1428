package jp.co.renmeto.quiz_kit.view.study.activity

import android.widget.GridView
import jp.co.renmeto.quiz_kit.R
import util.RandomSource as Utils

abstract class GridStudyActivity : CellStudyActivity() {
    protected lateinit var gridView: GridView

    override fun setupView() {
        gridView = findViewById<GridView>(R.id.qk_study_cells).apply {
            adapter = CellAdapter(this@GridStudyActivity, createCellViewModels())
        }
    }

    override fun refreshCells() {
        Utils.cast<CellAdapter>(gridView.adapter).notifyDataSetChanged()
    }
}
