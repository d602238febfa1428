/*
 * Suspending function over a coroutine scope that dispatches OnAppear to the view model each time
 * it is invoked.
 */
package jp.co.renmeto.quiz_kit.view.result.screen.writing

import kotlinx.coroutines.CoroutineScope
import viewmodel.ScreenViewModel

internal class WritingResultScreenWritingResultScreenClosure1x1x1(
    private val viewModel: ScreenViewModel<UIState, ScreenAction>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.dispatch(ScreenAction.OnAppear)
    }
}
