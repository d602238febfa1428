package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * タイトルテキスト木構造のスコープ
 */
internal class TitleTextContent(
    /**
     * 画面状態
     */
    private val challengeState: ChallengeListState
) : @Composable () -> Unit {
    /**
     * テキスト要素配置
     */
    @Composable
    override fun invoke() {
        // タイトルテキスト
        Text(
            text = challengeState.title,
            color = Color.Unspecified
        )
    }
}
