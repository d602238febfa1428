/*
 * Shows the navigation icon button with a shared icon content, and turns a tap into a back-pressed
 * action for the screen.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * ナビゲーションアイコン配置
 */
@Composable
internal fun NavigationIconContent(
    /**
     * 画面アクション
     */
    onAction: (ChallengeListAction) -> Unit
) {
    // ナビゲーションアイコン
    IconButton(
        onClick = { notifyBackPressed(onAction) },
        content = ChallengeListClassicalComposables.composableLambda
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
    // The event carries no data about the tap.
    onAction(ChallengeListAction.BackPressedEvent)
}
