/*
 * Passes a view model's current state and its dispatch to content; reading state.value here makes
 * this composable recompose when the state changes.
 */
package viewmodel

import androidx.compose.runtime.Composable

/**
 * 画面の内容に view model の今の状態と、アクションの送り口を渡す
 */
@Composable
fun <S, A> ViewModelState(
    viewModel: ScreenViewModel<S, A>,
    content: @Composable (state: S, send: (A) -> Unit) -> Unit
) {
    content(viewModel.state.value, viewModel::dispatch)
}
