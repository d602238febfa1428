/*
 * Sends CloseAction through onAction when Compose disposes the effect that returned this callback
 * object.
 */
package jp.co.renmeto.quiz_kit.view.result.screen.main

import androidx.compose.runtime.DisposableEffectResult

class DisposeCallback(
    private val onAction: (ResultScreenAction) -> Unit
) : DisposableEffectResult {
    override fun dispose() {
        onAction(ResultScreenAction.CloseAction)
    }
}
