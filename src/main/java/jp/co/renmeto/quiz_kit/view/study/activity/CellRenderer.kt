/*
 * Renders a study-object cell for the cell adapters. newView inflates the layout once, styles it
 * and stores a ViewHolder in the view's tag; bindView then fills the name and image from the view
 * model's StudyObject for each position.
 */
package jp.co.renmeto.quiz_kit.view.study.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

class CellRenderer<T>(
    private val backgroundResId: Int,
    private val layoutResId: Int = R.layout.qk_challenge_list_text_image_cell,
    private val textColor: Int = R.color.qk_challenge_list_special_cell_text_color,
    private val padding: Int = 0
) : QKViewModelCellRenderer<T> {
    /**
     * Expects a view made by newView, so its tag is a ViewHolder, and a view model whose model is
     * a StudyObject; anything else throws ClassCastException.
     */
    override fun bindView(view: View, viewModel: CellViewModel, position: Int) {
        with(view.tag as ViewHolder) {
            nameText.setText((viewModel.model as StudyObject).name)
            imageView.setImageResource((viewModel.model as StudyObject).imageResID)
        }
    }

    override fun newView(parent: ViewGroup, inflater: LayoutInflater): View {
        val cellView = inflater.inflate(layoutResId, parent, false)
        cellView.tag = ViewHolder(cellView).also {
            // Background, text colour and padding are set once here rather than in bindView, so
            // recycled views keep them. The padding is in pixels and is applied only when
            // positive.
            it.parentView.setBackgroundResource(backgroundResId)
            it.nameText.setTextColor(ContextCompat.getColor(parent.context, textColor))
            if (padding > 0) {
                it.imageView.setPadding(padding, padding, padding, padding)
            }
        }
        return cellView
    }

    class ViewHolder(view: View) {
        val parentView: View =
            view.findViewById(R.id.qk_study_object_cell)
        val nameText: TextView =
            parentView.findViewById(R.id.qk_study_object_cell_name)
        val imageView: ImageView =
            parentView.findViewById(R.id.qk_study_object_cell_image)
    }
}
