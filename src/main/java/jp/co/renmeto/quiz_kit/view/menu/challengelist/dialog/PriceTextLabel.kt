/*
 * Shows the price from the UI state as bold, white, centred text whose font size shrinks as the
 * price string gets longer, so it fits within maxWidth.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * maxWidth is read as dp; for example, 200 with price "1200" gives 200 / 4 = 50dp, times 0.8 =
 * 40dp, which is then converted to sp.
 */
@Composable
internal fun PriceTextLabel(maxWidth: Float, uiState: State<UIState>) {
    // Font size is derived from the width available per character, scaled by 0.8
    val fontSize = with(LocalDensity.current) {
        ((maxWidth / uiState.value.price.length).dp * 0.8f).toSp()
    }
    Text(
        text = uiState.value.price,
        color = Color.White,
        fontSize = fontSize,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}
