package jp.co.renmeto.quiz_kit.view.setting.billing

import androidx.compose.runtime.DisposableEffectResult
import billing.event.BillingEventHandler

class BillingScreenDisposable(private val onEvent: BillingEventHandler) : DisposableEffectResult {
    override fun dispose() {
        onEvent.dispatch(BillingAction.Dismiss)
    }
}
