/*
 * A fixed cell that opens the survival ranking for one quiz category. Its renderer sets the
 * survival background, ranking icon, text color and title once when the view is made, and bindView
 * does nothing because nothing depends on the row. Choosing the cell plays the quiz select sound
 * and starts SurvivalRankingActivity with the category put in the intent.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import intents.QuizCategoryIntentReader
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.survival.SurvivalRankingActivity

/** サバイバル（ゲームモード）のランキングを開くセル */
class SurvivalStatsViewModel(nullQuiz: Quiz, private val quizCategory: QuizCategory, clickLocker: ClickLocker) : CellViewModel(
    clickLocker
) {
    /**
     * The model is the quiz passed in as nullQuiz; the action uses quizCategory, not this quiz.
     */
    override val model: Quiz = nullQuiz

    override fun createRenderer(): QKViewModelCellRenderer<*> = Renderer()

    override fun performAction(activity: FragmentActivity) {
        GR.i().oggSoundPlayer.play(AppState.style.selectQuizResID())
        val intent = Intent(activity, SurvivalRankingActivity::class.java)
        QuizCategoryIntentReader.putQuizCategory(intent, quizCategory)
        activity.startActivity(intent)
    }

    /**
     * Private and not inner, since it needs nothing from the view model.
     */
    private class Renderer : QKViewModelCellRenderer<Quiz> {

        override fun newView(parent: ViewGroup, inflater: LayoutInflater): View {
            val view: View = inflater.inflate(R.layout.qk_challenge_list_text_image_cell, parent, false)
            // The cell background and icon are fixed resources here, not taken from a style.
            view.findViewById<View>(R.id.qk_study_object_cell).setBackgroundResource(R.drawable.qk_challenge_list_survival_ranking_cell_background)
            view.findViewById<ImageView>(R.id.qk_study_object_cell_image).setBackgroundResource(R.drawable.qk_challenge_list_challenge_mode_ranking)
            val textView = view.findViewById<TextView>(R.id.qk_study_object_cell_name)
            textView.setTextColor(ContextCompat.getColor(parent.context, R.color.qk_challenge_list_special_cell_text_color))
            textView.setText(R.string.game_mode_dialog_ranking_button_title)
            return view
        }

        override fun bindView(view: View, viewModel: CellViewModel, position: Int) {
        }
    }
}
