/*
 * Shows the dialog's title, or blank text when there is no dialog or no title.
 */
package jp.co.renmeto.quiz_kit.view.question.screen.writing

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun TitleTextBlock(uiState: UIState) {
    Text(uiState.dialog?.title ?: "")
}
