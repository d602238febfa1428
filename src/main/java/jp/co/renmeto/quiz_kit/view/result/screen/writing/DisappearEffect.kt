/*
 * Compose disposable-effect result whose dispose() sends OnDisappear to the view model when
 * Compose disposes it.
 */
package jp.co.renmeto.quiz_kit.view.result.screen.writing

import androidx.compose.runtime.DisposableEffectResult
import viewmodel.ScreenViewModel

class DisappearEffect(
    private val viewModel: ScreenViewModel<UIState, ScreenAction>,
) : DisposableEffectResult {
    override fun dispose() {
        viewModel.dispatch(ScreenAction.OnDisappear)
    }
}
