/*
 * Holds one shared composable lambda, usable as a button's RowScope content, that draws its label
 * in bold white text.
 */
package jp.co.renmeto.quiz_kit.view.question.screen.writing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

object WritingButtonSingletons {
    // Content of the button that starts scoring
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text("採点開始", color = Color.White, fontWeight = FontWeight.Bold)
    }
}
