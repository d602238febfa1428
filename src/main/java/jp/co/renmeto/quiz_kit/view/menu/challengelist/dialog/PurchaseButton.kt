package jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog

import viewmodel.BillingEventHandler

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable

@Composable
internal fun PurchaseButton(viewModel: BillingEventHandler<UIState, BillingProductDialogEvent>) {
    Button(
        onClick = { viewModel.dispatch(BillingProductDialogEvent.DismissAlert) },
        content = BillingProductDialogSingletons.okButtonLabel
    )
}
