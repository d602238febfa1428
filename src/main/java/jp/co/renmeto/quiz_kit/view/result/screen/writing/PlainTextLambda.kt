/*
 * Wraps any string in a composable lambda that renders it in the theme's body-large style with the
 * given font family, like AnswerTextLambda but without UIState.
 */
package jp.co.renmeto.quiz_kit.view.result.screen.writing

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily

internal fun PlainTextLambda(
    text: String,
    fontFamily: FontFamily?,
): @Composable () -> Unit {
    return {
        Text(
            style = MaterialTheme.typography.bodyLarge.copy(
                fontFamily = fontFamily
            ),
            text = text,
        )
    }
}
