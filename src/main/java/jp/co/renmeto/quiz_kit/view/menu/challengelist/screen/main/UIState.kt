/*
 * Screen state held by a ViewModel: a tint color and which list variant to show, with each variant
 * carrying its own view model.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.main

import androidx.compose.ui.graphics.Color
import gage.GageViewModel
import jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical.ClassicalChallengeListViewModel

/**
 * ViewModel が保持する画面状態
 */
data class UIState(
    val screenType: ScreenType,
    val tint: Color
) {
    /**
     * Sealed, so a when over it covers both cases.
     */
    sealed class ScreenType {
        data class Classic(val viewModel: ClassicalChallengeListViewModel) : ScreenType()
        data class Gage(val viewModel: GageViewModel) : ScreenType()
    }
}
