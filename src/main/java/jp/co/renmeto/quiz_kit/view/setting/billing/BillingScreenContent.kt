package jp.co.renmeto.quiz_kit.view.setting.billing

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import billing.component.LoadingView
import billing.event.BillingEventHandler

internal class BillingScreenContent(
    private val uiState: State<BillingUiState>,
    private val onEvent: BillingEventHandler,
) : @Composable (BoxWithConstraintsScope.() -> Unit) {

    @Composable
    override fun invoke(box: BoxWithConstraintsScope) {
        with(box) {
            a()
            d()
            val scrollState = rememberScrollState()
            LoadingView(
                uiState.value.isLoading,
                billingScreenScrollContent(
                    scrollState = scrollState,
                    onEvent = onEvent,
                    uiState = uiState,
                ),
            )
            val dialog = uiState.value.dialog
            if (dialog != null) {
                AlertDialog(
                    onDismissRequest = { onDialogDismiss(onEvent) },
                    confirmButton = billingScreenPurchaseButton(onEvent),
                    text = { Text(dialog.second ?: "") },
                    title = billingScreenDialogLabel(dialog),
                )
            }
        }
    }

    private fun onDialogDismiss(handler: BillingEventHandler) {
        handler.dispatch(BillingAction.Complete)
    }
}
