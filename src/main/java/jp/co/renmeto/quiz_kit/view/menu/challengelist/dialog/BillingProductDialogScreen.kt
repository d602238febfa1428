package jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog

import billing.BillingEventHandler

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

@Composable
fun BillingProductDialogScreen(viewModel: BillingEventHandler) {
    val uiState = viewModel.uiState

    LaunchedEffect(Unit) { viewModel.onEvent(ChallengeListState.Init) }
    // The disposer notifies the view model when the dialog leaves the composition
    DisposableEffect(Unit) { ScreenDisposer(viewModel) }

    Dialog(
        onDismissRequest = {
            viewModel.onEvent(ChallengeListState.Close)
        }
    ) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(16.dp)
                ),
            content = BillingProductDialogScreenContent(viewModel, uiState)
        )
    }
}
