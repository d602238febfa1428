package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

class ChallengeListClassicalScreenChallengeListClassicalScreenInvokeLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure1x5x9x8x7x6x12(
    private val items: List<Any?>,
    private val stateInlined: ChallengeListState,
    private val sendInlined: (ChallengeListAction) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        p1: LazyItemScope,
        p2: Int,
        p3: Composer,
        p4: Int
    ) {
        var p4 = p4

        if (p4 and 0b1110 == 0) {
            p4 = p4 or if (p3.changed(p1)) 0b0100 else 0b0010
        }
        if (p4 and 0b01110000 == 0) {
            p4 = p4 or if (p3.changed(p2)) 0b00100000 else 0b00010000
        }
        if (p4 and 0b01011011011 != 0b00010010010 || !p3.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(-632812321, p4, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)")
            }
            val item = items[p2] as ChallengeListState.ChallengeListItem
            p3.startReplaceableGroup(1671469030)
            val state = stateInlined
            // remembered click handler, recreated when send or item changes
            p3.startReplaceableGroup(-1633490746)
            val invalid = p3.changed(sendInlined) or p3.changedInstance(item)
            var onClick = p3.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = ChallengeOpenClickAction(sendInlined, item)
                p3.updateRememberedValue(onClick)
            }
            p3.endReplaceableGroup()
            @Suppress("UNCHECKED_CAST")
            showAnnotatedQuizCell(state, item, onClick as () -> Unit, p3, 0)
            p3.endReplaceableGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            p3.skipToGroupEnd()
        }
    }
}
