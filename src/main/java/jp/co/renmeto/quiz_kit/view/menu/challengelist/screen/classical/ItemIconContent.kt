package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * バーアイテムのアイコン描画
 */
@Composable
internal fun ItemIconContent(
    /**
     * 動作項目
     */
    item: ChallengeListState.ToolbarItem,
    /**
     * 選択番号
     */
    index: Int
) {
    // 項目アイコン
    Icon(
        painter = painterResource(item.icon),
        contentDescription = "バーアイテム${index}",
        modifier = Modifier.fillMaxSize().padding(5.dp),
        tint = Color.Unspecified
    )
}
