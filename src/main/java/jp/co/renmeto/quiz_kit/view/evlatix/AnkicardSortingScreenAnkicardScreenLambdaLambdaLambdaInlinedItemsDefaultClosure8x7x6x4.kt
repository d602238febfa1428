/*
 * Draws one row of the lazy card list. It takes the Evlatix at the given index and shows it as a
 * question card. When that card is removed, the card and a status go to the view model's moveCard.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import jp.co.renmeto.quiz_kit.model.evlatix.Evlatix
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixStatus

/**
 * [items]の[index]番目の項目の内容を取得する。
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun LazyItemScope.AnkicardSortingScreenAnkicardScreenLambdaLambdaLambdaInlinedItemsDefaultClosure8x7x6x4(
    items: List<Evlatix>,
    viewModel: EvlatixViewModel,
    context: Context,
    index: Int
) {
    val evlatix = items[index]
    // Keying on viewModel and context keeps the same callback across recompositions. It is rebuilt
    // only when one of them changes.
    val onSwipeEnd = remember(viewModel, context) {
        { card: Evlatix, status: EvlatixStatus -> viewModel.moveCard(context, card, status) }
    }
    // animateItemPlacement comes from the LazyItemScope receiver and animates this row's position
    // when other rows move or are removed.
    EvlatixQuestionCard(
        evlatix = evlatix,
        onRemove = onSwipeEnd,
        modifier = Modifier.animateItemPlacement()
    )
}
