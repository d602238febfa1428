/*
 * Hands a Dispose event to the view model when Compose disposes the effect that returns this
 * object.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog

import viewmodel.ScreenViewModel
import androidx.compose.runtime.DisposableEffectResult

/**
 * Dialog（DialogScreenContent）がdisposeされた際に、
 * イベントを発火するためのリスナ
 */
class ScreenDisposer(private val handler: ScreenViewModel<UIState, BillingProductDialogEvent>) : DisposableEffectResult {
    override fun dispose() {
        handler.dispatch(BillingProductDialogEvent.Dispose)
    }
}
