package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

internal class TopAppBarContent(
    /**
     * 画面状態
     */
    private val challengeState: ChallengeListState,
    /**
     * 画面アクション
     */
    private val onAction: (ChallengeListAction) -> Unit
) : @Composable () -> Unit {
    /**
     * トップバーの描画
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        // TOPアプリバー
        TopAppBar(
            title = TitleTextContent(challengeState = challengeState),
            navigationIcon = NavigationIconContent(onAction = onAction),
            actions = ActionButtonsContent(
                challengeState = challengeState, onAction = onAction
            ),
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = colorResource(challengeState.themeColor)
            )
        )
    }
}
