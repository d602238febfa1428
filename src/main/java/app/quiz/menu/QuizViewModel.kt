/*
 * Wraps a single Quiz as a menu cell that launches that quiz's challenge when tapped, using either
 * a supplied renderer or the shared QuizCellRenderer instance.
 */
package app.quiz.menu

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl as AppSettingsHolder
import app.lifecycle.QuizLauncher
import app.quiz.cell.QuizCellRenderer
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

open class QuizViewModel(model: Quiz, private val cellRenderer: QKViewModelCellRenderer<*>, clickLocker: ClickLocker) :
    CellViewModel(clickLocker) {
    private val quiz: Quiz = model

    /**
     * The default form reuses the one QuizCellRenderer.instance for every cell instead of creating
     * a renderer per quiz.
     */
    constructor(quiz: Quiz, clickLocker: ClickLocker) : this(quiz, QuizCellRenderer.instance, clickLocker)

    override fun createRenderer(): QKViewModelCellRenderer<*> =
        cellRenderer

    override fun performAction(activity: FragmentActivity) {
        // The selection sound is skipped when the menu animation setting is enabled.
        if (!AppSettingsHolder.shared.isNinjaAppStyleMenuAnimationEnabled) {
            GR.i().oggSoundPlayer.play(AppState.style.selectQuizResID())
        }
        QuizLauncher.launchQuizChallengeDelayed(activity, model)
    }

    override val model: Quiz
        get() = quiz
}
