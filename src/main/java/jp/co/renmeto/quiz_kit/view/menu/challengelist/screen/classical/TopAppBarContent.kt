package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

/**
 * トップバーの描画
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun TopAppBarContent(
    /**
     * 画面状態
     */
    challengeState: ChallengeListState,
    /**
     * 画面アクション
     */
    onAction: (ChallengeListAction) -> Unit
) {
    // TOPアプリバー
    TopAppBar(
        title = { TitleTextContent(challengeState = challengeState) },
        navigationIcon = { NavigationIconContent(onAction = onAction) },
        actions = { ActionButtonsContent(challengeState = challengeState, onAction = onAction) },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = colorResource(challengeState.navBarTintColor)
        )
    )
}
