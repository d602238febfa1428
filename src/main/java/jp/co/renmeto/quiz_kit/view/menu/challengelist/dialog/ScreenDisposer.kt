package jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog

import events.BillingEventHandler
import androidx.compose.runtime.DisposableEffectResult

/**
 * Dialog（DialogScreenContent）がdisposeされた際に、
 * イベントを発火するためのリスナ
 */
class ScreenDisposer(private val handler: BillingEventHandler) : DisposableEffectResult {
    override fun dispose() {
        handler.onEvent(BillingProductDialogEvent.Dispose)
    }
}
