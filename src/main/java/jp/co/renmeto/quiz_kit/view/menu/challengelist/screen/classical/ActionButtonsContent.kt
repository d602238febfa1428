package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * アクションボタン群木構造のスコープ
 */
internal class ActionButtonsContent(
    /**
     * 画面状態
     */
    private val challengeState: ChallengeListState,
    /**
     * 画面アクション
     */
    private val onAction: (ChallengeListAction) -> Unit
) : @Composable RowScope.() -> Unit {
    /**
     * 動作ボタン構成
     */
    @Composable
    override fun RowScope.invoke() {
        challengeState.toolBarItems.forEachIndexed { index, item ->
            item?.also {
                IconButton(
                    onClick = { notifyItemSelected(onAction, index) },
                    content = ItemIconContent(item = it, index = index)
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
}
