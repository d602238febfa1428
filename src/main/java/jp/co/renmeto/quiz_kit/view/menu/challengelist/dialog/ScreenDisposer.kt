package jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog

import viewmodel.BillingEventHandler
import androidx.compose.runtime.DisposableEffectResult

/**
 * Dialog（DialogScreenContent）がdisposeされた際に、
 * イベントを発火するためのリスナ
 */
class ScreenDisposer(private val handler: BillingEventHandler<UIState, BillingProductDialogEvent>) : DisposableEffectResult {
    override fun dispose() {
        handler.dispatch(BillingProductDialogEvent.Dispose)
    }
}
