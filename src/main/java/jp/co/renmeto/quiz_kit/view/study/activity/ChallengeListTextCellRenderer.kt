/*
 * Creates and fills list cells for StudyObject models with a fixed background, text color and
 * optional icon. newView inflates the layout, styles it once and stores a ViewHolder in the view's
 * tag. bindView then reads that tag and only sets the name text. Every view passed to bindView
 * must come from newView, because the tag is cast to ViewHolder.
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

class ChallengeListTextCellRenderer(
        private val backgroundResId:Int,
        private val layoutResId:Int,
        private val textColorResId:Int,
        private val iconResId:Int?) : QKViewModelCellRenderer<StudyObject>
{
    override fun bindView(view: View, viewModel: CellViewModel, position: Int) {
        val holder = view.tag as ViewHolder
        // Throws ClassCastException if the tag is not a ViewHolder or the model is not a
        // StudyObject.
        holder.nameView.text = (viewModel.model as StudyObject).name
    }

    override fun newView(parent: ViewGroup, inflater: LayoutInflater): View {
        // attachToRoot is false, so the parent supplies layout params but the list adds the view
        // itself.
        val view = inflater.inflate(layoutResId, parent, false)
        val holder = ViewHolder(view)
        view.tag = holder
        holder.cellView.setBackgroundResource(backgroundResId)
        holder.nameView.setTextColor(ContextCompat.getColor(parent.context, textColorResId))
        // When iconResId is null, the ImageView keeps whatever drawable the layout gave it.
        if (iconResId != null) {
            holder.imageView.setImageResource(iconResId)
        }
        return view
    }

    /**
     * Looks the views up once per inflated cell, so bindView avoids repeated findViewById calls.
     */
    class ViewHolder(parentView: View) {
        val cellView: View = parentView.findViewById(R.id.qk_study_object_cell)
        /**
         * nameView and imageView are searched inside cellView, so both must be descendants of
         * qk_study_object_cell.
         */
        val nameView: TextView = cellView.findViewById<View>(R.id.qk_study_object_cell_name) as TextView
        val imageView: ImageView = cellView.findViewById(R.id.qk_study_object_cell_image)
    }
}
