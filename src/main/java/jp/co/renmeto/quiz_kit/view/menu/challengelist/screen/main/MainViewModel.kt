/*
 * Chooses which child view model drives the screen and exposes it through Compose state. At
 * construction it reads the quiz view type from the injected settings and wraps either a Gage or a
 * classic list view model in a UIState with a white tint. Actions arrive through dispatch, which
 * forwards them to handleAction.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.main

import gage.GageViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway as AppSettings
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl as AppSettingsHolder
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical.ClassicalChallengeListViewModel
import viewmodel.ScreenViewModel as ViewModel

class MainViewModel(
    private val category: QuizCategory,
    private val router: ChallengeListScreenCallback,
    private val style: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    private val features: AppSettings = AppSettingsHolder.shared,
    private val userData: UserDataRepository = UserDataRepositoryImpl.shared
) : ViewModel<UIState, ChallengeListAction> {

    private var _state: MutableState<UIState>

    init {
        // Only a view type of exactly 1 selects Gage; any other value falls back to the classic
        // list.
        val screenType = if (features.getQuizViewType() == 1) {
            // Only the Gage variant receives the style repository; the classic one gets just the
            // category and router.
            val viewModel = GageViewModel(category, router, style)
            UIState.ScreenType.Gage(viewModel)
        } else {
            val viewModel = ClassicalChallengeListViewModel(category, router)
            UIState.ScreenType.Classic(viewModel)
        }

        val tint = Color.White
        // _state is a non-null var with no initializer, so it must be assigned here before onInit
        // runs.
        _state = mutableStateOf(UIState(screenType, tint))
        onInit()
    }

    private fun onInit() {
    }

    private fun onFinalize() {
    }

    override val state: MutableState<UIState>
        get() = _state

    override fun dispatch(action: ChallengeListAction) {
        handleAction(action)
    }

    fun handleAction(action: ChallengeListAction) {
        // OnDisappear returns early, so any code added after this when would run only for
        // OnAppear.
        when (action) {
            is ChallengeListAction.OnAppear -> {
            }

            is ChallengeListAction.OnDisappear -> return
        }
    }


    /**
     * The garbage collector calls this before reclaiming the object, and it is the only call site
     * of the private onFinalize.
     */
    protected fun finalize() {
        onFinalize()
    }
}
