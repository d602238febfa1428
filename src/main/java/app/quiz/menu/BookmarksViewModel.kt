/*
 * Shows the bookmarked-questions collection as a special menu cell and starts a quiz over it when
 * tapped. performAction plays the selection sound, then either shows an alert when no questions
 * are bookmarked or asks QuizLauncher to start a challenge built from the bookmarks. The renderer
 * gives the cell the bookmarks icon and background and binds the bookmarks' modifiedName as its
 * title.
 */
package app.quiz.menu

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.lifecycle.QuizLauncher
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategoryBookmarks
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

class BookmarksViewModel(
    model: Quiz,
    private var bookmarks: QuizCategoryBookmarks,
    clickLocker: ClickLocker
) :
    CellViewModel(clickLocker) {
    /**
     * Only exposed through model; performAction ignores it and builds its own quiz from bookmarks.
     */
    private val quiz: Quiz = model

    override fun createRenderer(): QKViewModelCellRenderer<*> =
        BookmarksCellRenderer(bookmarks)

    override fun performAction(activity: FragmentActivity) {
        GR.i().oggSoundPlayer.play(AppState.style.selectQuizResID())
        // With zero bookmarked questions there is nothing to launch. clickLocker is unlocked only
        // from the OK button, so the dialog is made non-cancelable: dismissing it with back would
        // leave it locked.
        if (bookmarks.questionsCount == 0) {
            AlertDialog.Builder(activity)
                .setMessage(R.string.qk_feature_bookmarks_no_bookmarks_message)
                .setPositiveButton(activity.getString(R.string.qk_ok)) { _, _ ->
                    clickLocker.unlock()
                }
                .setCancelable(false)
                .show()
            return
        }
        // The quiz is created from the bookmarks at tap time, so it reflects whatever is
        // bookmarked at that moment.
        QuizLauncher.launchQuizChallengeDelayed(activity, bookmarks.createQuiz(activity))
    }

    override val model: Quiz
        get() = quiz

    private class BookmarksCellRenderer(private val bookmarks: QuizCategoryBookmarks) :
        QKViewModelCellRenderer<Quiz> {
        private class ViewHolder {
            var textView: TextView? = null
        }

        /**
         * Styling is applied once at inflation; bindView only sets the title through the
         * ViewHolder cached in the tag.
         */
        override fun newView(parent: ViewGroup, inflater: LayoutInflater): View {
            val view: View = inflater.inflate(R.layout.qk_challenge_list_text_image_cell, parent, false)
            val viewHolder =
                ViewHolder()
            viewHolder.textView = view.findViewById<View>(R.id.qk_study_object_cell_name) as TextView
            view.tag = viewHolder
            val cellView: View = view.findViewById(R.id.qk_study_object_cell)
            val iconView: ImageView = view.findViewById(R.id.qk_study_object_cell_image) as ImageView
            cellView.setBackgroundResource(R.drawable.qk_challenge_list_bookmarks_quiz_cell_background)
            iconView.setBackgroundResource(R.drawable.qk_challenge_list_bookmarks_quiz)
            viewHolder.textView?.setTextColor(
                ContextCompat.getColor(parent.context, R.color.qk_challenge_list_special_cell_text_color)
            )
            return view
        }

        override fun bindView(
            view: View,
            viewModel: CellViewModel,
            position: Int
        ) {
            // The cast only succeeds for views produced by newView above.
            val viewHolder = view.tag as ViewHolder
            viewHolder.textView?.apply { text = bookmarks.modifiedName }
        }
    }
}
