package jp.co.renmeto.quiz_kit.view.setting.billing

import androidx.compose.runtime.DisposableEffectResult
import viewmodel.BillingEventHandler

class BillingScreenDisposable(private val onEvent: BillingEventHandler<BillingUiState, BillingAction>) : DisposableEffectResult {
    override fun dispose() {
        onEvent.dispatch(BillingAction.Dismiss)
    }
}
