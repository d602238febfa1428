/*
 * Renders special study object cells with a dedicated layout. After the base binding, a layout
 * without an image view gets its name replaced by a version with a check-mark prefix.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.view.View

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

/**
 * 特殊セル専用のレンダラ。
 * 画像枠の無いレイアウトでは、名前の先頭にチェックマークを付ける。
 */
class SpecialStudyObjectCellRenderer : StudyObjectCellRenderer(R.layout.qk_study_object_special_cell) {

    override fun bindView(view: View, viewModel: CellViewModel, position: Int) {
        super.bindView(view, viewModel, position)
        val holder = view.tag as StudyObjectCellHolder
        // 画像枠が無い場合は名前の先頭にチェックマークを付ける
        if (holder.imageView == null) {
            holder.nameTextView?.also {
                // Uses modifiedName directly and overwrites the text the base class just set.
                val text = "\u2714\ufe0e" + (viewModel.model as StudyObject).modifiedName
                ScreenMetrics.setHtmlOrPlainText(it, text)
            }
        }
    }
}
