/*
 * Meant to be returned from a DisposableEffect. When the effect is disposed, the view model's
 * saveIfChanged runs, so leaving the screen persists its state.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import androidx.compose.runtime.DisposableEffectResult

/**
 * コンポーザブルが終了したときに[viewModel]の状態を保存する。
 */
class SaveOnDispose(
    private val viewModel: EvlatixViewModel
) : DisposableEffectResult {

    override fun dispose() {
        viewModel.saveIfChanged()
    }

}
