package jp.co.renmeto.quiz_kit.view.setting.billing

import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import viewmodel.BillingEventHandler

class BillingPurchaseButton(private val viewModel: BillingEventHandler) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        renderPurchaseButton()
    }

    private fun dispatchPurchase(viewModel: BillingEventHandler) {
        viewModel.send(BillingAction.Complete)
    }

    @Composable
    fun renderPurchaseButton() {
        Button(onClick = { dispatchPurchase(viewModel) }) {
            Text(text = stringResource(android.R.string.ok))
        }
    }
}
