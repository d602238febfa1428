/*
 * Copies the swipe progress into a shared float holder, then draws the dismiss background for the
 * same swipe state.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState

/**
 * [state]の値を[cardState]に反映し、スワイプの背景を表示する。
 */
@Composable
internal fun SwipeCardContent(state: SwipeToDismissBoxState, cardState: MutableFloatState) {
    // This write happens during composition, so the holder is only as current as the last
    // recomposition of this function.
    cardState.value = state.progress
    DismissBackground(state)
}
