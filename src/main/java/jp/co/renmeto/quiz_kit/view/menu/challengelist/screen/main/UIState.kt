package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.main

import androidx.compose.ui.graphics.Color
import viewmodel.ViewModel

/**
 * ViewModel が保持する画面状態
 */
data class UIState(
    val screenType: ScreenType,
    val tint: Color
) {
    sealed class ScreenType {
        data class Classic(val viewModel: ViewModel<*>) : ScreenType()
        data class Gage(val viewModel: ViewModel<*>) : ScreenType()
    }
}
