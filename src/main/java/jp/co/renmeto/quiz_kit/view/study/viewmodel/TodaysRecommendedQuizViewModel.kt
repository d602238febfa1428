/*
 * Backs a study-list cell that shows today's first recommended quiz and launches it when tapped.
 * The model is the shared VirtualStudyObject rather than a real study object. performAction and
 * bindView each query TodaysRecommendedQuizFeature on their own, so the cell shows and launches
 * whatever quizzes[0] is at that moment. newView inflates the layout and stores a CellHolder in
 * the view's tag, which bindView reads back, so every bound view must come from newView.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.lifecycle.QuizLauncher
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.quiz.TodaysRecommendedQuiz
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.feature.TodaysRecommendedQuizFeature
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.util.ScreenMetrics as ViewUtil
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

class TodaysRecommendedQuizViewModel(clickLocker: ClickLocker) :
    ResettableCellViewModel(clickLocker) {

    /**
     * One shared placeholder, so this cell reports zero counts and scores and an empty serial id
     * name.
     */
    private val studyObject: StudyObject = VirtualStudyObject.getInstance()

    override val model: StudyObject
        get() = studyObject

    override fun performAction(activity: FragmentActivity) {
        val quizzes = TodaysRecommendedQuizFeature.currentRecommendedQuizzes(activity)
        // With no recommendation, a tap does nothing: no sound is played and nothing is launched.
        if (quizzes.isEmpty()) {
            return
        }
        GR.i().oggSoundPlayer.play(AppState.style.selectQuizResID())
        // Only the first recommended quiz is launched; any further entries are ignored.
        QuizLauncher.launchQuizChallengeDelayed(activity, TodaysRecommendedQuiz(quizzes[0]))
    }

    override fun createRenderer(): QKViewModelCellRenderer<StudyObject> {
        return CellRenderer()
    }

    private class CellRenderer : QKViewModelCellRenderer<StudyObject> {
        override fun bindView(view: View, viewModel: CellViewModel, position: Int) {
            val context = view.context
            // The list is fetched again here rather than cached, so a bound cell reflects the
            // recommendation at bind time.
            val quizzes = TodaysRecommendedQuizFeature.currentRecommendedQuizzes(context)
            // Returning early leaves a recycled view's previous text in place when there is no
            // quiz or the first quiz has no questions.
            if (quizzes.isEmpty()) {
                return
            }
            val quiz = quizzes[0]
            val questions = quiz.questions
            if (questions.isEmpty()) {
                return
            }
            val question = questions[0]

            // This cast throws unless the view was created by newView, which sets the tag.
            val holder = view.tag as CellHolder
            ViewUtil.setHtmlOrPlainText(holder.nameView, question.normalizedPlayerSubtitle())
            // The pankuzu string is shown inside parentheses with a space on each inner side.
            ViewUtil.setHtmlOrPlainText(holder.pankuzuView, "( " + quiz.generatePankuzu() + " )")
        }

        override fun newView(parent: ViewGroup, inflater: LayoutInflater): View {
            val cellView = inflater.inflate(R.layout.qk_study_todays_recommended_quiz_cell, parent, false) as ViewGroup
            val holder = CellHolder(
                cellViw = cellView.findViewById(R.id.qk_study_object_cell),
                nameView = cellView.findViewById(R.id.qk_study_object_cell_name),
                pankuzuView = cellView.findViewById(R.id.qk_study_todays_recommended_quiz_cell_pankuzu)
            )
            // The app typeface is applied once, at inflation, and only to the name view.
            ViewUtil.applyAppTypeface(holder.nameView)
            cellView.tag = holder
            return cellView
        }
    }

    class CellHolder(
        cellViw: View,
        val nameView: TextView,
        val pankuzuView: TextView
    ) {
        private val cellView: View = cellViw
    }
}
