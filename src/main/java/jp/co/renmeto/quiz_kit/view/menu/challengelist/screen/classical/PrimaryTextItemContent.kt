/*
 * Shows the store item cell only when state.storeItemCell is non-null; a click sends
 * SaleProductClickedEvent, and the cell's sizing comes from the shared state.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.runtime.Composable

@Composable
internal fun PrimaryTextItemContent(
    state: ChallengeListState,
    send: (ChallengeListAction) -> Unit
) {
    state.storeItemCell?.let { nonNullItem ->
        ChallengeListAnnotatedTextCell(
            state,
            nonNullItem,
            onClick = {
                send(
                    ChallengeListAction.SaleProductClickedEvent
                )
            }
        )
    }
}
