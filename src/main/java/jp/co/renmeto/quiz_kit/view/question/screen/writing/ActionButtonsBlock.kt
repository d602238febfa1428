/*
 * Shows one text button for each action of the current dialog.
 */
package jp.co.renmeto.quiz_kit.view.question.screen.writing

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

@Composable
internal fun ActionButtonsBlock(uiState: UIState, viewModel: WritingQuestionViewModel) {
    // A null dialog or null action list draws no buttons.
    uiState.dialog?.actions?.forEachIndexed { i, action ->
        TextButton(onClick = { viewModel.dispatch(WritingQuestionAction.OnTapDialog(i)) }) {
            Text(action.text)
        }
    }
}
