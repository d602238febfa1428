package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * ナビゲーションアイコン木構造のスコープ
 */
internal class NavigationIconContent(
    /**
     * 画面アクション
     */
    private val onAction: (ChallengeListAction) -> Unit
) : @Composable () -> Unit {
    /**
     * ナビゲーションアイコン配置
     */
    @Composable
    override fun invoke() {
        val onAction = onAction
        // ナビゲーションアイコン
        IconButton(
            onClick = { notifyBackPressed(onAction) },
            content = ChallengeListClassicalComposables.BackArrowIcon()
        )
    }

    /**
     * 戻るキー押下
     */
    private fun notifyBackPressed(
        /**
         * 画面アクション
         */
        onAction: (ChallengeListAction) -> Unit
    ) {
        onAction(ChallengeListAction.BackPressedEvent)
    }
}
