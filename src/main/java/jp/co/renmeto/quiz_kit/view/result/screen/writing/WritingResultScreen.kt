/*
 * Shows a graded writing answer as one scrolling white column: the question, the user's answer,
 * the total score with its reason, one block per grading perspective, and the model answers. All
 * text except the section titles and the perspective rows uses a FontFamily built from
 * uiState.font. The LaunchedEffect keyed on Unit runs a closure that holds the view model once on
 * entry, and DisappearEffect is the result whose dispose runs when the screen leaves composition.
 */
package jp.co.renmeto.quiz_kit.view.result.screen.writing

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import component.ChallengeResultPromoter
import viewmodel.ScreenViewModel

/** 記述問題の採点結果 */
@Composable
fun WritingResultScreen(
    modifier: Modifier,
    viewModel: ScreenViewModel<UIState, ScreenAction>,
) {
    val uiState by viewModel.state
    // Built again on each recomposition from uiState.font.
    val fontFamily = FontFamily(uiState.font)

    LaunchedEffect(Unit, WritingResultScreenWritingResultScreenClosure1x1x1(viewModel))
    DisposableEffect(Unit) {
        DisappearEffect(viewModel)
    }

    Column(
        modifier = modifier
            .background(Color.White)
            .verticalScroll(rememberScrollState())
            .padding(10.dp),
    ) {
        ResultSection("問題") {
            ChallengeResultPromoter(uiState.question, Modifier.fillMaxWidth().height(160.dp))
        }
        // AnswerTextLambda and PlainTextLambda return composable lambdas; here they are passed as
        // section content, and elsewhere they are called with () to draw in place.
        ResultSection("あなたの解答", AnswerTextLambda(uiState, fontFamily))
        ResultSection("採点結果  ${uiState.totalScore}", PlainTextLambda(uiState.reason, fontFamily))
        uiState.perspectives.forEach { perspective ->
            Row(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
                Text(text = perspective.title, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1.0f))
                // A full score shows in green and any other score in red.
                Text(
                    text = perspective.score,
                    fontWeight = FontWeight.Bold,
                    color = if (perspective.isFullScore) Color(0xFF019900) else Color.Red,
                )
            }
            Text(text = perspective.explanation, style = MaterialTheme.typography.bodySmall, color = Color.Gray)
            // Calling the lambda here draws the reason inside the current Column, below the
            // explanation.
            PlainTextLambda(perspective.reason, fontFamily)()
        }
        ResultSection("模範解答") {
            // One text block for each model answer, in list order.
            uiState.modelAnswer.forEach { PlainTextLambda(it, fontFamily)() }
        }
    }
}

/**
 * Emits the title and then the content as siblings in the caller's layout, so inside the Column
 * they stack vertically.
 */
@Composable
private fun ResultSection(title: String, content: @Composable () -> Unit) {
    Text(
        text = title,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
        modifier = Modifier.padding(top = 16.dp, bottom = 6.dp),
    )
    content()
}
