/*
 * Draws one icon button for each non-null toolbar item in the screen state; tapping a button
 * reports an item-selected action with that item's position.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * 動作ボタン構成
 */
@Composable
internal fun ActionButtonsContent(
    /**
     * 画面状態
     */
    challengeState: ChallengeListState,
    /**
     * 画面アクション
     */
    onAction: (ChallengeListAction) -> Unit
) {
    // The index counts null entries too, so with a null at position 1 the next button still
    // reports 2.
    challengeState.toolBarItems.forEachIndexed { index, item ->
        item?.also {
            IconButton(
                onClick = { notifyItemSelected(onAction, index) },
                content = { ItemIconContent(item = it, index = index) }
            )
        }
    }
}

/**
 * 動作項目選択
 */
private fun notifyItemSelected(
    /**
     * 画面アクション
     */
    onAction: (ChallengeListAction) -> Unit,
    index: Int
) {
    onAction(ChallengeListAction.ItemSelectedEvent(index))
}
