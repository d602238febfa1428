/*
 * Shows the award cell only when state.awardCell is non-null; a click sends OpenCategoryInfoEvent,
 * and the cell uses the shared height and padding from state.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.runtime.Composable

@Composable
internal fun SecondaryTextItemContent(
    state: ChallengeListState,
    send: (ChallengeListAction) -> Unit
) {
    state.awardCell?.let { nonNullItem ->
        ChallengeListAnnotatedTextCell(
            state,
            nonNullItem,
            onClick = {
                send(
                    ChallengeListAction.OpenCategoryInfoEvent
                )
            }
        )
    }
}
