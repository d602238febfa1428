/*
 * Shows one award certificate as a tappable cell in a menu list. The cell's model is a placeholder
 * VirtualTextImageQuiz with an empty name and zero image id, while the private renderer draws the
 * certificate's own title. Tapping plays the selection sound and opens the certificate dialog,
 * passing the ClickLocker along to it.
 */
package app.quiz.menu

import jp.co.renmeto.quiz_kit.model.study.Quiz
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.lifecycle.AwardCertificateDialog
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.common.VirtualTextImageQuiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

class AwardCertificateViewModel(
    quizCategory: QuizCategory,
    private val awardCertificate: AwardCertificate,
    clickLocker: ClickLocker
) : CellViewModel(clickLocker) {
    /**
     * Built once from the category; the renderer never reads its empty name or zero image id,
     * because the title comes from the certificate.
     */
    private val virtualQuiz = VirtualTextImageQuiz(quizCategory, "", 0)

    override fun createRenderer(): QKViewModelCellRenderer<*> =
        CertificateCellRenderer(awardCertificate)

    override fun performAction(activity: FragmentActivity) {
        GR.i().oggSoundPlayer.play(
            AppState.style.selectQuizResID()
        )
        // The three boolean flags are positional, and their meaning is defined by
        // AwardCertificateDialog, so keep their order when editing.
        AwardCertificateDialog.showCertificateWithLocker(
            activity,
            awardCertificate,
            false,
            true,
            false,
            clickLocker
        )
    }

    override val model: VirtualTextImageQuiz
        get() = virtualQuiz

    private class CertificateCellRenderer(private val certificate: AwardCertificate) :
        QKViewModelCellRenderer<Quiz> {
        private class ViewHolder {
            var textView: TextView? = null
        }

        /**
         * Background, icon and text colour are fixed once at inflation; only the title varies, so
         * the TextView is cached in a ViewHolder stored in the view's tag.
         */
        override fun newView(parent: ViewGroup, inflater: LayoutInflater): View {
            val view: View = inflater.inflate(R.layout.qk_challenge_list_text_image_cell, parent, false)
            val viewHolder = ViewHolder()
            viewHolder.textView = view.findViewById<View>(R.id.qk_study_object_cell_name) as TextView
            view.tag = viewHolder
            val cellView: View = view.findViewById(R.id.qk_study_object_cell)
            val iconView: ImageView = view.findViewById(R.id.qk_study_object_cell_image) as ImageView
            cellView.setBackgroundResource(R.drawable.qk_challenge_list_bookmarks_quiz_cell_background)
            iconView.setBackgroundResource(R.drawable.qk_challenge_list_award_certificate)
            viewHolder.textView?.setTextColor(ContextCompat.getColor(parent.context, R.color.qk_challenge_list_special_cell_text_color))
            return view
        }

        override fun bindView(
            view: View,
            viewModel: CellViewModel,
            position: Int,
        ) {
            // The cast only succeeds for views built by newView above; a view inflated by another
            // renderer would throw ClassCastException here.
            val viewHolder = view.tag as ViewHolder
            viewHolder.textView?.apply {
                text = certificate.getCellTitleMessage(view.context)
            }
        }
    }
}
