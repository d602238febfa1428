package jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog

import billing.BillingEventHandler

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable

internal class PurchaseButton(
    private val viewModel: BillingEventHandler
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Button(
            onClick = { viewModel.onEvent(ChallengeListState.Purchase) },
            content = BillingProductDialogLabels.Purchase.content()
        )
    }
}
