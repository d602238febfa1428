package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class PrimaryTextItemContent(
    private val state: ChallengeListState,
    private val send: (ChallengeListAction) -> Unit
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        state.primaryItem?.let { nonNullItem ->
            ChallengeListAnnotatedTextCell(
                state,
                nonNullItem,
                onClick = {
                    send(
                        ChallengeListAction.PrimaryItemSelected
                    )
                }
            )
        }
    }
}
