/*
 * Builds the question screen's UIState once, in init. It picks a sub-screen from the current
 * question's type and gives that screen's view model the same challengeService and router. It
 * takes the background image and color from the style repository. QuestionScreen reads the
 * MutableState, and dispatch forwards actions to handleAction.
 */
package jp.co.renmeto.quiz_kit.view.question.screen.main

import viewmodel.ScreenViewModel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.question.screen.writing.WritingQuestionViewModel

class QuestionViewModel(
    challengeService: ChallengeService,
    router: QuestionScreenCallback,
    style: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
) : ScreenViewModel<UIState, ScreenAction> {

    /**
     * Has no initializer, so init must assign it before the object is used.
     */
    override var state: MutableState<UIState>

    init {
        // Other question types also get the writing screen.
        val screen: UIState.Screen = when (challengeService.challenge.currentQuestion.questionType) {
            QuestionType.WRITING -> UIState.Screen.Writing(
                viewModel = WritingQuestionViewModel(
                    challengeService,
                    router = router,
                ),
                )
            else -> UIState.Screen.Writing(
                viewModel = WritingQuestionViewModel(
                    challengeService = challengeService,
                    router = router),
            )
        }
        // The image comes from resultBackground and the color from menuBackgroundColor.
        state = mutableStateOf(UIState(
            backgroundImage = style.resultBackground,
            backgroundColor = style.menuBackgroundColor,
            screen = screen,
        ))
    }

    private fun handleAction(action: ScreenAction) {
        // Both actions are handled, so this `when` covers every ScreenAction. Neither one changes
        // state.
        when (action) {
            ScreenAction.OnAppear -> Unit
            ScreenAction.OnDisappear -> return
        }
    }

    /**
     * Handles the action at once on the caller's thread, with nothing queued.
     */
    override fun dispatch(action: ScreenAction) {
        handleAction(action)
    }

}
