/*
 * Returns, without running it, a composable lambda that shows the UIState's yourAnswer text in the
 * theme's body-large style, with only the font family replaced.
 */
package jp.co.renmeto.quiz_kit.view.result.screen.writing

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily

internal fun AnswerTextLambda(
    uiState: UIState,
    fontFamily: FontFamily?,
): @Composable () -> Unit {
    // MaterialTheme.typography can only be read during composition, so it is read each time the
    // caller invokes this lambda.
    return {
        Text(
            text = uiState.yourAnswer,
            modifier = Modifier,
            style = MaterialTheme.typography.bodyLarge.copy(
                fontFamily = fontFamily
            ),
        )
    }
}
