package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * テキスト要素配置
 */
@Composable
internal fun TitleTextContent(
    /**
     * 画面状態
     */
    challengeState: ChallengeListState
) {
    // タイトルテキスト
    Text(
        text = challengeState.quizCategoryName,
        color = Color.Unspecified
    )
}
