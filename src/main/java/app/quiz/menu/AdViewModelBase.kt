/*
 * Wraps an already-built ad view as a list cell: the renderer returns that same view instead of
 * inflating one, and binding leaves it untouched. The cell's model is a placeholder quiz in the
 * given category with empty text and image id 0. A tap only releases the click lock.
 */
package app.quiz.menu

import jp.co.renmeto.quiz_kit.model.study.Quiz
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.model.common.VirtualTextImageQuiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * Passes false and 0 to the base constructor, whereas HouseAdViewModel passes true with an offline
 * prompt string id.
 */
abstract class AdViewModelBase(private val activity: Activity, quizCategory: QuizCategory, private val adView: View, clickLocker: ClickLocker) : CellViewModel(clickLocker, false, 0) {
    override fun createRenderer(): QKViewModelCellRenderer<Quiz> {
        return ChallengeListAdCellRenderer(adView)
    }

    override val model get() = virtualQuiz
    private val virtualQuiz =
        VirtualTextImageQuiz(quizCategory, "", 0)

    override fun performAction(activity: FragmentActivity) {
        clickLocker.unlock()
    }

    class ChallengeListAdCellRenderer(private val adView: View) : QKViewModelCellRenderer<Quiz> {
        override fun bindView(view: View, viewModel: CellViewModel, position: Int) {
            // do nothing
        }

        override fun newView(parent: ViewGroup, inflater: LayoutInflater): View {
            // Hands back the one adView given at construction on every call rather than creating a
            // new view.
            return adView
        }
    }

}
