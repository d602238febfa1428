/*
 * Holds what the sorting screen renders: the cards, the selected container and status, the random
 * flag, and whether the list should jump to the top. Because copy passes the current
 * initialItemsSize along, the count recorded at first construction survives later item changes.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import jp.co.renmeto.quiz_kit.model.evlatix.Evlatix
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixContainer
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixStatus

data class EvlatixSortingUiState(
    val items: List<Evlatix>,
    val container: EvlatixContainer,
    val status: EvlatixStatus,
    val isRandom: Boolean,
    val shouldScrollToTop: Boolean = true,
    // 既定では生成時の[items]の要素数
    val initialItemsSize: Int = items.size
)
