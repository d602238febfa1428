/*
 * Sends Dismiss to the billing view model when the disposable effect returning this object leaves
 * composition.
 */
package jp.co.renmeto.quiz_kit.view.setting.billing

import androidx.compose.runtime.DisposableEffectResult
import viewmodel.ScreenViewModel

class BillingScreenDisposable(private val onEvent: ScreenViewModel<BillingUiState, BillingAction>) : DisposableEffectResult {
    override fun dispose() {
        onEvent.dispatch(BillingAction.Dismiss)
    }
}
