/*
 * Builds the classical challenge list screen from ViewModelState, which supplies the current state
 * and a send callback for actions. Effects send ScreenShown once, follow the bgm setting and
 * register disposal. A Scaffold hosts the top bar and the scrolled content, and an optional result
 * dialog turns the user's choice into an action. The cell wrappers below map state items to
 * annotated text and take shared sizes from dimension resources through dimensionResourceDp.
 */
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
import app.lifecycle.AttributedStringUtils.toAnnotatedString
import app.quiz.result.ChallengeResultDialog
import jp.co.renmeto.quiz_kit.view.menu.challengelist.component.ChallengeListAnnotatedQuizCell
import jp.co.renmeto.quiz_kit.view.menu.challengelist.component.ChallengeListAnnotatedTextCell
import viewmodel.ViewModelState
import viewmodel.playBgm

@Composable
fun ChallengeListClassicalScreen(
    modifier: Modifier,
    viewModel: ClassicalChallengeListViewModel
) {
    ViewModelState(viewModel) { state, send ->
        // 画面表示時に読み込み開始
        LaunchedEffect(Unit) {
            send(ChallengeListAction.ScreenShown)
        }
        // Keyed on state.bgm, so playBgm runs again only when the bgm value changes, not on every
        // recomposition.
        LaunchedEffect(state.bgm) {
            playBgm(state.bgm)
        }
        // The result of ScreenDisposedEffect serves as this effect's disposal handler; keyed on
        // Unit, the effect is set up once when the screen enters composition.
        DisposableEffect(Unit) {
            ScreenDisposedEffect(send)
        }

        val scrollState = rememberScrollState()

        Scaffold(
            modifier = modifier,
            topBar = { TopAppBarContent(state, send) },
            content = { padding ->
                ChallengeListClassicalScreenChallengeListClassicalScreenClosure1x5(state, scrollState, send, padding)
            }
        )

        // Dismissing sends DialogActionEvent with null, so a dismissal reaches the view model as a
        // null option rather than as a selection.
        state.dialog?.let {
            ChallengeResultDialog(
                dialog = it,
                onSelect = { option -> send(ChallengeListAction.DialogActionEvent(option)) },
                onDismiss = { send(ChallengeListAction.DialogActionEvent(null)) }
            )
        }
    }
}

@Composable
internal fun ChallengeListAnnotatedQuizCell(
    state: ChallengeListState,
    item: ChallengeListState.QuizCell,
    onClick: () -> Unit
) {
    // Height and padding come from state, not from the item, so all cells share one size; a
    // missing description or attributes list stays null instead of becoming empty text.
    ChallengeListAnnotatedQuizCell(
        Modifier.height(dimensionResourceDp(state.cellContainerLayoutHeight)),
        item.backgroundResId,
        item.imageResId,
        item.text.toAnnotatedString(),
        item.description?.toAnnotatedString(),
        item.attributes?.map { it.toAnnotatedString() },
        state.selectQuizResID,
        dimensionResourceDp(state.cellContentPadding),
        item.isDescriptionInCenter,
        item.isModernUIEnabled,
        onClick
    )
}

@Composable
internal fun ChallengeListAnnotatedTextCell(
    state: ChallengeListState,
    item: ChallengeListState.TextCell,
    onClick: () -> Unit
) {
    ChallengeListAnnotatedTextCell(
        Modifier.height(dimensionResourceDp(state.cellContainerLayoutHeight)),
        item.backgroundResId,
        item.imageResId,
        title = item.name.toAnnotatedString(),
        description = item.description?.toAnnotatedString(),
        se = state.selectQuizResID,
        textMargin = dimensionResourceDp(state.cellContentPadding),
        isShouldAnimation = item.isModernUIEnabled,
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
