package jp.co.renmeto.quiz_kit.view.evlatix

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState

/**
 * [state]の値を[cardState]に反映し、スワイプの背景を表示する。
 */
internal class SwipeCardContent(
    private val state: SwipeToDismissBoxState,
    private val cardState: MutableFloatState
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        cardState.value = state.progress
        DismissBackground(state)
    }

}
