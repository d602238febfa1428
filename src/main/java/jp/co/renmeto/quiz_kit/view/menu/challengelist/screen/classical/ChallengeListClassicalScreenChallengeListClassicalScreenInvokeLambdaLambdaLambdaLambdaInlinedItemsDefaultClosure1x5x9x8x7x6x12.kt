/*
 * Renders one challenge-list quiz cell, pairing it with a remembered handler that sends this
 * item's open event, and passes along the list state.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * items { } の1セル: 押されたときのアクションを覚えておき、セルを描く
 */
@Composable
internal fun ChallengeListClassicalScreenChallengeListClassicalScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure1x5x9x8x7x6x12(
    item: ChallengeListState.QuizCell,
    state: ChallengeListState,
    send: (ChallengeListAction) -> Unit,
) {
    // remembered click handler, recreated when send or item changes
    val onClick = remember(send, item) { ChallengeOpenClickAction(send, item) }
    // state goes only to the cell; the handler never reads it, which is why it is not a remember
    // key.
    ChallengeListAnnotatedQuizCell(state, item, onClick)
}
