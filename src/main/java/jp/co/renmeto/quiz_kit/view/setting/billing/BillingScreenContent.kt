/*
 * Draws the billing screen from the current BillingUiState, wrapping the content column in a
 * loading view driven by isLoading and showing an alert dialog whenever the state holds a dialog
 * pair.
 */
package jp.co.renmeto.quiz_kit.view.setting.billing

import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import billing.component.LoadingView
import viewmodel.ScreenViewModel

@Composable
internal fun BillingScreenContent(
    uiState: State<BillingUiState>,
    onEvent: ScreenViewModel<BillingUiState, BillingAction>,
) {
    val scrollState = rememberScrollState()
    LoadingView(uiState.value.isLoading) {
        BillingContentColumn(scrollState, onEvent, uiState)
    }
    // Read once, so the null check and the dialog lambdas use the same pair; a null second part
    // shows empty text.
    val dialog = uiState.value.dialog
    if (dialog != null) {
        AlertDialog(
            onDismissRequest = { onEvent.dispatch(BillingAction.Complete) },
            confirmButton = { BillingPurchaseButton(onEvent) },
            text = { Text(dialog.second ?: "") },
            title = { BillingLabel(dialog) },
        )
    }
}
