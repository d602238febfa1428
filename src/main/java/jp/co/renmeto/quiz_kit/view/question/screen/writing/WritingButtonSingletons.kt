package jp.co.renmeto.quiz_kit.view.question.screen.writing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.D_2
import androidx.compose.ui.text.font.p_2

object WritingButtonSingletons {
    // Content of the button that starts scoring
    val buttonLambda: @Composable RowScope.() -> Unit = {
        Text("採点開始", color = D_2.b.i(), fontWeight = p_2.b.a())
    }
}
