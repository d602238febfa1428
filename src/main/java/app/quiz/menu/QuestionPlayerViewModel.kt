/*
 * Adds a fixed menu entry that opens the question player for a category. Tapping plays the
 * selection sound and hands the activity and category to QuestionPlayerAction. The renderer sets
 * the icon, colours and a constant label when the view is inflated, so binding has nothing left to
 * do.
 */
package app.quiz.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer
import jp.co.valmera.quiz_kit.question_player.activity.QuestionPlayerAction

class QuestionPlayerViewModel(nullQuiz: Quiz, private val quizCategory: QuizCategory, clickLocker: ClickLocker) : CellViewModel(
    clickLocker
) {
    /**
     * Held only to satisfy the model property; nothing else in this class reads it.
     */
    private val quiz: Quiz = nullQuiz

    override fun createRenderer(): QKViewModelCellRenderer<*> =
        QuestionPlayerCellRenderer()

    override fun performAction(activity: FragmentActivity) {
        GR.i().oggSoundPlayer.play(AppState.style.selectQuizResID())
        QuestionPlayerAction.execute(activity, quizCategory)
    }

    override val model: Quiz
        get() = quiz

    private class QuestionPlayerCellRenderer : QKViewModelCellRenderer<Quiz> {

        /**
         * No ViewHolder is needed, since nothing in the cell is looked up again after inflation.
         */
        override fun newView(parent: ViewGroup, inflater: LayoutInflater): View {
            val view: View = inflater.inflate(R.layout.qk_challenge_list_text_image_cell, parent, false)
            val cellView: View = view.findViewById(R.id.qk_study_object_cell)
            val iconView: ImageView = view.findViewById(R.id.qk_study_object_cell_image) as ImageView
            cellView.setBackgroundResource(R.drawable.qk_challenge_list_bookmarks_quiz_cell_background)
            iconView.setBackgroundResource(R.drawable.qk_challenge_list_question_player)
            val textView = view.findViewById<TextView>(R.id.qk_study_object_cell_name)
            textView.setTextColor(ContextCompat.getColor(parent.context, R.color.qk_challenge_list_special_cell_text_color))
            // The label is a fixed string resource rather than data from the model, which is why
            // it can be set here instead of in bindView.
            textView.setText(R.string.qk_question_player_kikinagashi)
            return view
        }

        /**
         * Every cell from this renderer looks the same, so a reused view needs no update for a new
         * position.
         */
        override fun bindView(
            view: View,
            viewModel: CellViewModel,
            position: Int
        ) {
            //nop
        }
    }
}
