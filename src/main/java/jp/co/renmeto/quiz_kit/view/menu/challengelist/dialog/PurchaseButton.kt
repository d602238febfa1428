/*
 * Draws a button whose content is the shared OK label; a tap sends DismissAlert to the view model.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog

import viewmodel.ScreenViewModel

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable

@Composable
internal fun PurchaseButton(viewModel: ScreenViewModel<UIState, BillingProductDialogEvent>) {
    Button(
        onClick = { viewModel.dispatch(BillingProductDialogEvent.DismissAlert) },
        content = BillingProductDialogSingletons.okButtonLabel
    )
}
