/*
 * Lays out the challenge result screen from a ScreenViewModel: a top bar with the state's title, a
 * back button and one icon button per bar item, the result content, and a dialog while
 * state.dialog is not null. Each user event becomes a ResultScreenAction sent to dispatch; e.g.
 * tapping the second bar icon sends ChallengeDetailAction(1). OpenAction is sent once when the
 * screen enters composition, and the DisposeCallback built from dispatch runs when the screen
 * leaves it.
 */
package jp.co.renmeto.quiz_kit.view.result.screen.main

import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.quiz.result.ChallengeResultDialog
import jp.co.renmeto.quiz_kit.view.study.activity.AndroidImageView
import viewmodel.ScreenViewModel

/** チャレンジ結果画面 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChallengeResultScreen(
    modifier: Modifier,
    viewModel: ScreenViewModel<UIState, ResultScreenAction>,
) {
    // Reading state through by makes the screen recompose each time the view model replaces
    // state.value.
    val state by viewModel.state

    // With Unit as its key, this effect runs once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.dispatch(ResultScreenAction.OpenAction)
    }
    DisposableEffect(Unit) {
        DisposeCallback(viewModel::dispatch)
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = { Text(text = state.title, color = Color.White) },
                navigationIcon = {
                    IconButton(
                        onClick = { viewModel.dispatch(ResultScreenAction.BackAction) },
                        content = ChallengeResultComposables.composableLambda,
                    )
                },
                actions = {
                    state.barItemIcons.forEachIndexed { index, icon ->
                        IconButton(onClick = { viewModel.dispatch(ResultScreenAction.ChallengeDetailAction(index)) }) {
                            // Each bar item's icon is drawn at 24dp, and its index is the one sent
                            // with ChallengeDetailAction.
                            AndroidImageView(icon, Modifier.size(24.dp))
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = colorResource(state.themeColor)),
            )
        },
    ) { paddingValues ->
        ChallengeResultContent(paddingValues, state, viewModel::dispatch)
    }

    // Choosing an option sends that option's index, and dismissing sends DialogAction(null), which
    // only closes the dialog.
    state.dialog?.let { dialog ->
        ChallengeResultDialog(
            dialog = dialog,
            onSelect = { viewModel.dispatch(ResultScreenAction.DialogAction(it)) },
            onDismiss = { viewModel.dispatch(ResultScreenAction.DialogAction(null)) },
        )
    }
}
