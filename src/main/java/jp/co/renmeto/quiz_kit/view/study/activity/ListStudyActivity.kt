/*
 * Shows the cells in the qk_study_cells ListView. setupView turns off its scrolling cache and
 * attaches a new CellAdapter; refreshCells redraws the visible rows with invalidateViews instead
 * of notifying the adapter.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.widget.ListView
import jp.co.renmeto.quiz_kit.R

abstract class ListStudyActivity : CellStudyActivity() {
    protected lateinit var listView: ListView

    override fun setupView() {
        listView = findViewById<ListView>(R.id.qk_study_cells).apply {
            @Suppress("DEPRECATION")
            isScrollingCacheEnabled = false
            adapter = CellAdapter(this@ListStudyActivity, createCellViewModels())
        }
    }

    override fun refreshCells() {
        listView.invalidateViews()
    }
}
