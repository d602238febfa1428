/*
 * Draws the challenge result screen from a UIState. A full-size background image sits behind a
 * column. The column's upper area shows one of three screen kinds, and its bottom is a
 * fixed-height row of action buttons. Every tap becomes a ResultScreenAction carrying the list
 * index and is passed to onAction, so the caller decides what bookmark, question and button taps
 * do.
 */
package jp.co.renmeto.quiz_kit.view.result.screen.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.quiz.result.ChallengeResultActionButton
import app.quiz.result.ChallengeResultCell
import jp.co.renmeto.quiz_kit.view.result.screen.writing.WritingResultScreen
import jp.co.renmeto.quiz_kit.view.study.activity.AndroidImageView

@Composable
internal fun ChallengeResultContent(
    paddingValues: PaddingValues,
    state: UIState,
    onAction: (ResultScreenAction) -> Unit,
) {
    // Children stack in declaration order, so the background image is drawn beneath the column,
    // and both sit inside the padding given by the caller.
    Box(modifier = Modifier.fillMaxSize().padding(paddingValues)) {
        // Background image filling the whole box
        AndroidImageView(state.background, Modifier.fillMaxSize())
        Column(modifier = Modifier.fillMaxSize()) {
            // Every branch uses weight 1, so the screen area fills whatever height the fixed
            // button row leaves. Normal-branch cell heights are pixels converted to dp, e.g. 300
            // px at density 2.0 gives 150 dp.
            when (val content = state.screen) {
                is UIState.Screen.Web -> AndroidView(
                    factory = { content.view },
                    modifier = Modifier.fillMaxWidth().weight(1.0f),
                )
                is UIState.Screen.Writing -> WritingResultScreen(Modifier.fillMaxWidth().weight(1.0f), content.viewModel)
                is UIState.Screen.Normal -> Column(
                    modifier = Modifier.fillMaxWidth().weight(1.0f).verticalScroll(rememberScrollState()),
                ) {
                    // One cell per question
                    state.cells.forEachIndexed { index, cell ->
                        ChallengeResultCell(
                            Modifier.height(with(LocalDensity.current) { cell.height.toDp() }),
                            cell.title,
                            cell.answer,
                            cell.answerIcon,
                            cell.checkIcon,
                            cell.background,
                            cell.hasLink,
                            { onAction(ResultScreenAction.BookmarkAction(index)) },
                            { onAction(ResultScreenAction.QuestionAction(index)) },
                        )
                    }
                }
            }
            // The row height follows the first action button
            val rowHeight = state.buttons.first()?.height ?: 0.0f
            // Unlike cell heights, button heights are used directly as dp with no density
            // conversion. A null first slot gives a 0 dp row.
            Row(
                modifier = Modifier.fillMaxWidth().height(rowHeight.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Null slots draw nothing but still count toward index, so with buttons [A, null,
                // C] a tap on C sends ButtonAction(2). Drawn buttons each take weight 1 and share
                // the width equally.
                state.buttons.forEachIndexed { index, button ->
                    if (button != null) {
                        // Text and color are optional, and a missing color resource id passes
                        // null.
                        ChallengeResultActionButton(
                            Modifier.height(button.height.dp).weight(1.0f),
                            button.image.icon,
                            button.text?.title,
                            button.text?.color?.let { colorResource(it) },
                            button.image.background,
                            button.image.triangle,
                            { onAction(ResultScreenAction.ButtonAction(index)) },
                        )
                    }
                }
            }
        }
    }
}
