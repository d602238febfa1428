/*
 * Draws a study object cell with the view holder pattern. newView inflates the layout, looks up
 * its child views once and stores them in the view's tag. bindView reads that tag to fill in the
 * name, the cleared/total count, the progress bar, the image and the style colors. Every child
 * view is optional, so one renderer works with layouts that leave any of them out.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import gallery.GalleryCell
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

/**
 * 学習対象セルのレンダラ。
 *
 * レイアウトは [layoutResId] で指定する。
 *
 * [breakBeforeParen] が true の場合、名前中の `(` の直前に改行を入れる。
 * 名前に改行が含まれるときはフォントサイズを style.smallTextSize に縮小する。
 */
open class StudyObjectCellRenderer(
    private val layoutResId: Int,
    private val breakBeforeParen: Boolean = false,
    private val style: StylePropertyRepository = StylePropertyRepositoryImpl.shared
) : QKViewModelCellRenderer<StudyObject> {

    override fun newView(parent: ViewGroup, inflater: LayoutInflater): View {
        val view = inflater.inflate(layoutResId, parent, false) as ViewGroup
        val holder = StudyObjectCellHolder().apply {
            cellView = view.findViewById(R.id.qk_study_object_cell)
            nameTextView = view.findViewById<TextView>(R.id.qk_study_object_cell_name)?.also {
                ScreenMetrics.applyAppTypeface(it)
            }
            statusTextView = view.findViewById(R.id.qk_study_object_cell_status)
            barRedView = view.findViewById(R.id.qk_study_object_cell_bar_red)
            barGreyView = view.findViewById(R.id.qk_study_object_cell_bar_grey)
            imageView = view.findViewById(R.id.qk_study_object_cell_image)
        }
        // bindView, including the one in subclasses, casts the tag back to StudyObjectCellHolder,
        // so the views passed to it must come from this newView.
        view.tag = holder
        return view
    }

    override fun bindView(view: View, viewModel: CellViewModel, position: Int) {
        val holder = view.tag as StudyObjectCellHolder
        val model = viewModel.model as StudyObject

        val clearedQuestionsCount = model.clearedQuestionsCount
        val questionsCount = model.questionsCount

        holder.nameTextView?.also { nameTextView ->
            val name = if (breakBeforeParen) {
                // For example "Tokyo(23)" becomes "Tokyo\n(23)", which then triggers the smaller
                // text size below.
                model.modifiedName.replace("(", "\n(")
            } else {
                model.modifiedName
            }
            if (name.contains("\n")) {
                // Applied only when the name has a line break; nothing here sets the size
                // otherwise.
                nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.smallTextSize)
            }
            ScreenMetrics.setHtmlOrPlainText(nameTextView, name)
            if (viewModel is GalleryCell) {
                // For gallery cells; a qkStyle applied later in this method overrides this black
                // color.
                nameTextView.maxLines = 2
                nameTextView.setTextColor(Color.Black.toArgb())
            }
        }
        holder.statusTextView?.text = "%d / %d".format(clearedQuestionsCount, questionsCount)

        val greyView = holder.barGreyView
        val redView = holder.barRedView
        if (greyView != null && redView != null) {
            // With 3 of 10 cleared, progress is 0.3, so the red bar gets weight 0.3 and the grey
            // bar 0.7 of the row.
            val progress = clearedQuestionsCount.toFloat() / questionsCount.toFloat()

            // A zero width with a weight lets the parent LinearLayout split the space by weight.
            val redLayout =
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, progress)
            redView.layoutParams = redLayout

            val greyLayout =
                LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f - progress)
            greyView.layoutParams = greyLayout
        }

        // When hasImage is false, the image view is left as it is.
        if (model.hasImage) {
            holder.imageView?.setImageResource(model.imageResID)
        }

        model.qkStyle?.also {
            holder.nameTextView?.setTextColor(it.textColor)

            holder.cellView
                ?.setBackgroundResource(it.cellBackgroundResID)
        }
    }
}

/** 学習対象セルのビュー */
class StudyObjectCellHolder {
    /**
     * Null when the inflated layout lacks the matching id; bindView skips null entries.
     */
    var cellView: View? = null
    var nameTextView: TextView? = null
    var statusTextView: TextView? = null
    var barRedView: View? = null
    var barGreyView: View? = null
    var imageView: ImageView? = null
}
