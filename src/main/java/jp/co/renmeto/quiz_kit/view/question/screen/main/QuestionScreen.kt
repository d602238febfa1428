/*
 * Draws a question screen from the view model's UIState. It tells the view model OnAppear when it
 * enters composition and OnDisappear when it leaves. It stacks the background color, a full-size
 * image and the sub-screen chosen by state.screen.
 */
package jp.co.renmeto.quiz_kit.view.question.screen.main

import viewmodel.ScreenViewModel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource

import jp.co.renmeto.quiz_kit.view.study.activity.AndroidImageView

import jp.co.renmeto.quiz_kit.view.question.screen.writing.WritingQuestionScreen

@Composable
fun QuestionScreen(
    modifier: Modifier,
    viewModel: ScreenViewModel<UIState, ScreenAction>,
) {
    // Reading through `by` makes this composable recompose whenever the view model assigns a new
    // UIState.
    val state by viewModel.state
    // A Unit key runs this once per entry into composition, not on each recomposition.
    LaunchedEffect(Unit) {
        viewModel.dispatch(ScreenAction.OnAppear)
    }
    DisposableEffect(Unit) {
        // Runs when QuestionScreen leaves composition, pairing OnDisappear with the OnAppear
        // above.
        onDispose {
            viewModel.dispatch(ScreenAction.OnDisappear)
        }
    }
    // Box layers its children in order, so the image sits over the color and the column over both.
    Box(modifier = Modifier.fillMaxSize().background(colorResource(state.backgroundColor))) {
        AndroidImageView(id = state.backgroundImage, modifier = Modifier.fillMaxSize())
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            when (val screen = state.screen) {
                is UIState.Screen.Writing -> WritingQuestionScreen(
                    modifier = Modifier,
                    viewModel = screen.viewModel,
                )
            }
        }
    }
}
