/*
 * Drives a challenge list drawn as gauges, where each loaded quiz of the category becomes a cell
 * with its name, its cleared question count and its total question count. The state is built when
 * the view model is constructed and rebuilt on Refresh, so counts changed on other screens show
 * up. QuizSelected passes the chosen quiz to the router as an OpenQuiz state change.
 */
package gage

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.main.ChallengeListScreenCallback
import jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.main.ChallengeListScreenState
import viewmodel.ScreenViewModel

/**
 * ゲージ表示のチャレンジ一覧: クイズごとの正解数をゲージで見せる
 */
class GageViewModel(
    private val category: QuizCategory,
    private val router: ChallengeListScreenCallback,
    private val style: StylePropertyRepository
) : ScreenViewModel<GageViewModel.State, GageViewModel.Action> {

    /**
     * cleared and count are the gauge's filled and total amounts, e.g. 3 of 10 questions cleared.
     */
    data class Cell(val name: String, val cleared: Int, val count: Int)

    data class State(val background: Int, val cells: List<Cell>)

    sealed class Action {
        data object Refresh : Action()
        data class QuizSelected(val index: Int) : Action()
    }

    /**
     * Reads loadedQuizzes at construction, so the first state shows whatever quizzes are loaded at
     * that moment.
     */
    override val state: MutableState<State> = mutableStateOf(State(style.menuBackgroundColor, cells()))

    private fun cells() = category.quizzes.loadedQuizzes.map {
        Cell(it.name, it.clearedQuestionsCount, it.questionsCount)
    }

    override fun dispatch(action: Action) {
        // Refresh keeps the background and replaces only the cells. QuizSelected indexes
        // loadedQuizzes directly, so its index must follow the cell order taken from that same
        // list.
        when (action) {
            is Action.Refresh -> state.value = state.value.copy(cells = cells())
            is Action.QuizSelected -> router.onStateChanged(
                ChallengeListScreenState.OpenQuiz(category.quizzes.loadedQuizzes[action.index])
            )
        }
    }
}
