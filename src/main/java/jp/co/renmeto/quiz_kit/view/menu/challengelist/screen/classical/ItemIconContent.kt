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
 * 表示アイテムアイコン木構造のスコープ
 */
internal class ItemIconContent(
    /**
     * 動作項目
     */
    private val item: ChallengeListState.ToolbarItem,
    /**
     * 選択番号
     */
    private val index: Int
) : @Composable () -> Unit {
    /**
     * バーアイテムのアイコン描画
     */
    @Composable
    override fun invoke() {
        // 項目アイコン
        Icon(
            painter = painterResource(item.icon),
            contentDescription = "バーアイテム${index}",
            modifier = Modifier.fillMaxSize().padding(5.dp),
            tint = Color.Unspecified
        )
    }
}
