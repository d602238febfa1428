/*
 * Renders a writing question: a scrollable area holding the prompt from uiState.html, a live word
 * counter and a free-text field, with a full-width submit button pinned below it and, on top, a
 * grading overlay and a dialog. Everything shown apart from the typed text comes from the uiState
 * that QuestionViewContent supplies for viewModel. The typed text stays in local Compose state
 * until the button sends it in WritingQuestionAction.OnTapButton. User events reach viewModel only
 * through dispatch, and countWords gives the count that colors both the counter and the button.
 */
package jp.co.renmeto.quiz_kit.view.question.screen.writing

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import component.ChallengeResultPromoter
import viewmodel.QuestionViewContent

@Composable
public fun WritingQuestionScreen(modifier: Modifier, viewModel: WritingQuestionViewModel) {
    QuestionViewContent(viewModel) { uiState, _ ->
        var text by remember { mutableStateOf("") }
        val keyboardController = LocalSoftwareKeyboardController.current
        // Recomputed on every recomposition, so each keystroke updates both the counter color and
        // the button color.
        val wordCount = text.countWords()

        // The Unit key makes this effect start once when the content enters composition and not
        // restart on recomposition; it is cancelled when the content leaves.
        LaunchedEffect(Unit, WritingQuestionScreenWritingQuestionScreenClosure1x1x1(viewModel))

        // The value returned by DialogDisposable becomes this effect's disposal result, so its
        // cleanup runs when the content leaves composition.
        DisposableEffect(Unit) {
            DialogDisposable(viewModel)
        }

        Box(modifier = Modifier.fillMaxSize()) {
            Column {
                // weight(1f) gives this scrolling column all the height the button does not use,
                // which keeps the button at the bottom however long the prompt is.
                Column(
                    modifier = Modifier
                        .weight(1.0f)
                        .verticalScroll(rememberScrollState())
                        .padding(10.dp),
                ) {
                    ChallengeResultPromoter(
                        uiState.html,
                        Modifier.fillMaxWidth().background(Color.White),
                    )

                    Spacer(modifier = Modifier.height(30.dp))

                    Column(modifier = Modifier.padding(10.dp)) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(10.dp),
                            horizontalArrangement = Arrangement.End,
                        ) {
                            // With a wordRange of 50..100, 0 words shows gray, 40 or 120 shows
                            // red, and 75 shows green; the empty case is checked first, so it
                            // stays gray even when the range starts at 0.
                            Text(
                                text = "$wordCount words",
                                color = if (wordCount == 0) {
                                    Color.Gray.copy(alpha = 0.7f)
                                } else if (wordCount < uiState.wordRange.start) {
                                    Color.Red.copy(alpha = 0.7f)
                                } else if (wordCount > uiState.wordRange.endInclusive) {
                                    Color.Red.copy(alpha = 0.7f)
                                } else {
                                    Color(0xFF019900)
                                },
                            )
                        }

                        Column(
                            modifier = Modifier
                                .background(Color.White)
                                .border(1.dp, Color.Gray)
                                .padding(10.dp),
                        ) {
                            // The field has a fixed 200dp height inside the scrolling column, and
                            // pressing Done only hides the keyboard without submitting.
                            BasicTextField(
                                value = text,
                                onValueChange = { text = it },
                                modifier = Modifier.fillMaxWidth().height(200.dp),
                                keyboardOptions = KeyboardOptions.Default.copy(
                                    keyboardType = KeyboardType.Text,
                                    imeAction = ImeAction.Done,
                                ),
                                keyboardActions = KeyboardActions(
                                    onDone = { keyboardController?.hide() },
                                ),
                            )
                        }
                    }
                }

                // Uses the same inclusive bounds as the counter, so the button is orange exactly
                // when the counter is green, except when the range contains 0 and the text is
                // empty.
                val inRange = uiState.wordRange.contains(wordCount)
                // The click always dispatches the current text and hides the keyboard; being out
                // of range only changes the color, so any range check on submit is left to the
                // view model.
                Button(
                    onClick = {
                        viewModel.dispatch(WritingQuestionAction.OnTapButton(text))
                        keyboardController?.hide()
                    },
                    modifier = Modifier.fillMaxWidth().height(50.dp),
                    shape = RectangleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (inRange) Color(0xFFFFA500) else Color.Gray,
                    ),
                    content = WritingButtonSingletons.buttonLambda,
                )
            }

            // Overlay shown while the answer is being graded
            if (uiState.progressing) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.2f)),
                    contentAlignment = Alignment.Center,
                ) {
                    // Both the spinner and the column are children of a centered Box, so they are
                    // drawn at the same center point, one over the other.
                    CircularProgressIndicator()
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            text = "\u63a1\u70b9\u4e2d...",
                            color = Color.DarkGray,
                            fontWeight = FontWeight.Bold,
                            style = MaterialTheme.typography.titleLarge,
                        )
                        Text(
                            text = uiState.waitingText,
                            color = Color.DarkGray,
                            style = MaterialTheme.typography.labelLarge,
                        )
                    }
                }
            }

            // The dialog is present only while uiState.dialog is non-null; dismissing it
            // dispatches OnTapDialog(null), and its buttons, title and message are built from the
            // same uiState.
            if (uiState.dialog != null) {
                AlertDialog(
                    onDismissRequest = { viewModel.dispatch(WritingQuestionAction.OnTapDialog(null)) },
                    confirmButton = { ActionButtonsBlock(uiState, viewModel) },
                    title = { TitleTextBlock(uiState) },
                    text = { MessageTextBlock(uiState) },
                )
            }
        }
    }
}

/**
 * 単語数を数える.
 */
public fun String.countWords(): Int {
    // Splitting on runs of whitespace leaves empty strings at leading or trailing blanks, which
    // the filter drops: "  hello  world " gives ["", "hello", "world", ""] and so 2, and "" gives
    // [""] and so 0, while text with no whitespace counts as 1.
    return this.split("\\s+".toRegex()).count { it.isNotEmpty() }
}
