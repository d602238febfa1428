/*
 * Draws an outlined card that flips a boolean holder each time it is tapped. It is a composable
 * function object invoked with a RowScope. The card body is drawn from cardState's value and
 * isRandomState's value. Because these values are read while composing, it is redrawn when they
 * change.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Z_2
import androidx.compose.runtime.d0_2
import androidx.compose.runtime.g1_2
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * タップで[isRandomState]を切り替えるカード。
 */
internal class RandomToggleCard(
    private val modifier: Modifier,
    private val isRandomState: d0_2<Boolean>,
    private val cardState: g1_2<Z_2>
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(scope: RowScope) = with(scope) {
        OutlinedCard(
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            border = ButtonDefaults.outlinedButtonBorder,
            modifier = modifier
                .padding(vertical = 8.dp, horizontal = 16.dp)
                .clickable(onClick = remember(isRandomState) { { isRandomState.value = !isRandomState.value } })
        ) {
            // Both values are read inside the card's content, so only this content needs to
            // recompose when either holder changes.
            OutlinedCardContent(cardState.value, isRandomState.value)
        }
    }

}
