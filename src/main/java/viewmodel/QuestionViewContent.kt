package viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue

/**
 * Shows a view model's current state with [content], which also gets the view model's action sink.
 */
@Composable
fun <S, A> QuestionViewContent(viewModel: ScreenViewModel<S, A>, content: @Composable (S, (A) -> Unit) -> Unit) {
    // Reading through the delegate makes content recompose when the state changes.
    val state by viewModel.state
    content(state, viewModel::dispatch)
}
