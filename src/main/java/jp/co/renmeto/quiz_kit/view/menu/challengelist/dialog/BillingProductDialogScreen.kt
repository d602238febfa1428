/*
 * Shows the billing product dialog by sending Init to the view model once it is on screen, then
 * drawing the content inside a full-width white box with rounded corners. The Compose Dialog does
 * not close by itself: a back press or outside tap only reaches the view model as Close.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog

import viewmodel.ScreenViewModel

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
fun BillingProductDialogScreen(viewModel: ScreenViewModel<UIState, BillingProductDialogEvent>) {
    val uiState = viewModel.state

    // Keyed on Unit, so Init is sent once each time the dialog enters the composition, not on
    // every recomposition.
    LaunchedEffect(Unit) { viewModel.dispatch(BillingProductDialogEvent.Init) }
    // The disposer notifies the view model when the dialog leaves the composition
    DisposableEffect(Unit) { ScreenDisposer(viewModel) }

    Dialog(
        onDismissRequest = {
            viewModel.dispatch(BillingProductDialogEvent.Close)
        }
    ) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = Color.White,
                    shape = RoundedCornerShape(16.dp)
                )
        ) {
            BillingProductDialogScreenContent(viewModel, uiState)
        }
    }
}
