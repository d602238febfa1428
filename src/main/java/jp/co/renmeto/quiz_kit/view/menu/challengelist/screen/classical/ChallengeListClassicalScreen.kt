package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import attributedtext.toAnnotatedString
import app.quiz.result.ChallengeResultDialog
import jp.co.renmeto.quiz_kit.view.menu.challengelist.component.ChallengeListAnnotatedQuizCell
import jp.co.renmeto.quiz_kit.view.menu.challengelist.component.ChallengeListAnnotatedTextCell
import viewmodel.ChallengeListClassicalViewModel
import viewmodel.ChallengeListScreen
import viewmodel.playBgm

@Composable
fun ChallengeListClassicalScreen(
    modifier: Modifier,
    viewModel: ChallengeListClassicalViewModel
) {
    viewModel.ChallengeListScreen { state, send ->
        // 画面表示時に読み込み開始
        LaunchedEffect(Unit) {
            send(ChallengeListAction.Start)
        }
        LaunchedEffect(state.bgm) {
            playBgm(state.bgm)
        }
        DisposableEffect(Unit) {
            onDispose { send(ChallengeListAction.ChallengeListDisposable) }
        }

        val scrollState = rememberScrollState()

        Scaffold(
            modifier = modifier,
            topBar = { ChallengeListTopAppBar(state, send) },
            content = ChallengeListClassicalScreenChallengeListClassicalScreenClosure1x5(state, scrollState, send)
        )

        state.dialog?.let {
            ChallengeResultDialog(
                dialog = it,
                selected = { option -> send(ChallengeListAction.ToolBarItemClicked(option)) },
                dismissed = { send(ChallengeListAction.ToolBarItemClicked(null)) }
            )
        }
    }
}

@Composable
internal fun ChallengeListAnnotatedQuizCell(
    state: ChallengeListState,
    item: ChallengeListState.ChallengeListItem,
    onClick: () -> Unit
) {
    ChallengeListAnnotatedQuizCell(
        Modifier.height(dimensionResourceDp(state.padding)),
        item.background,
        item.icon,
        item.title.toAnnotatedString(),
        item.description?.toAnnotatedString(),
        item.values?.map { it.toAnnotatedString() },
        state.se,
        dimensionResourceDp(state.textMargin),
        item.isDescriptionInCenter,
        state.shouldAnimation,
        onClick
    )
}

@Composable
internal fun ChallengeListAnnotatedTextCell(
    state: ChallengeListState,
    item: ChallengeListState.ChallengeSectionItem,
    onClick: () -> Unit
) {
    ChallengeListAnnotatedTextCell(
        Modifier.height(dimensionResourceDp(state.padding)),
        item.background,
        item.icon,
        title = item.title.toAnnotatedString(),
        description = item.description?.toAnnotatedString(),
        se = state.se,
        textMargin = dimensionResourceDp(state.textMargin),
        isShouldAnimation = item.isShouldAnimation,
        onClick = onClick
    )
}

@Composable
fun dimensionResourceDp(resId: Int): Dp {
    val context = LocalContext.current
    return LocalDensity.current.run {
        context.resources.getDimension(resId).toDp()
    }
}
