/*
 * Shows an OK button, labelled with the platform's own OK string, that dispatches
 * BillingAction.Complete to the screen's view model.
 */
package jp.co.renmeto.quiz_kit.view.setting.billing

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import viewmodel.ScreenViewModel

@Composable
fun BillingPurchaseButton(viewModel: ScreenViewModel<BillingUiState, BillingAction>) {
    Button(onClick = { viewModel.dispatch(BillingAction.Complete) }) {
        Text(text = stringResource(android.R.string.ok))
    }
}
