/*
 * Renders a fixed house ad cell: it inflates the given layout and fills the name text and banner
 * image from constructor values, ignoring the view model and position.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.StudyObject

/**
 * ハウス広告（自社アプリ）のセル: アプリ名とバナー画像
 */
class AppHouseAdCellRenderer(
    private val layoutResId: Int,
    private val title: String,
    private val bannerResourceId: Int
) : QKViewModelCellRenderer<StudyObject> {
    override fun newView(parent: ViewGroup, inflater: LayoutInflater): View =
        inflater.inflate(layoutResId, parent, false)

    override fun bindView(view: View, viewModel: CellViewModel, position: Int) {
        // The ?. calls let a layout that lacks the name or image view still bind, skipping that
        // part.
        view.findViewById<TextView>(R.id.qk_study_object_cell_name)?.text = title
        view.findViewById<ImageView>(R.id.qk_study_object_cell_image)?.setImageResource(bannerResourceId)
    }
}
