/*
 * Returned from a disposable effect so that leaving composition sends a screen-disposed action
 * through the given callback.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.runtime.DisposableEffectResult

/**
 * 画面遷移伝達
 */
class ScreenDisposedEffect(
    /**
     * 画面アクション
     */
    private val onAction: (ChallengeListAction) -> Unit
) : DisposableEffectResult {
    /**
     * 遷移通知
     */
    override fun dispose() {
        onAction(ChallengeListAction.ScreenDisposedEvent)
    }
}
