/*
 * Draws the billing product dialog's content inside a BoxWithConstraints, laying out pieces from
 * the current UIState: a cropped top image, a close button in the top-right corner, and a bottom
 * row. The bottom row holds a column of price and link texts and a purchase button. Every tap only
 * dispatches a BillingProductDialogEvent to the handler and changes nothing locally. Widths and
 * font size are derived from the box's maxWidth. When the state carries a dialog pair, an alert is
 * shown on top.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import jp.co.renmeto.quiz_kit.R
import viewmodel.ScreenViewModel

/**
 * BillingのDialogの中身の部分
 */
@Composable
internal fun BoxWithConstraintsScope.BillingProductDialogScreenContent(
    handler: ScreenViewModel<UIState, BillingProductDialogEvent>,
    state: State<UIState>,
) {
    // Reading state.value here subscribes this composable to the State, so a new UIState
    // recomposes the whole content.
    val uiState = state.value

    // 文字列の列の幅
    val rightPartWidth = maxWidth * 0.4f
    // トップ画像
    Image(
        painter = painterResource(id = uiState.image),
        contentDescription = null,
        modifier = Modifier
            .fillMaxWidth()
            .align(alignment = Alignment.TopCenter),
        contentScale = ContentScale.Crop
    )
    // 閉じるボタン
    Image(
        painter = painterResource(id = R.drawable.apk_close_button2_normal),
        contentDescription = null,
        modifier = Modifier
            .align(alignment = Alignment.TopEnd)
            .clickable { handler.dispatch(BillingProductDialogEvent.Close) },
        contentScale = ContentScale.Crop
    )
    // 下
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .align(alignment = Alignment.BottomCenter)
            .padding(16.dp),
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The text column takes 40% of the box width, e.g. 160dp when maxWidth is 400dp.
        Column(
            modifier = Modifier.width(rightPartWidth),
            verticalArrangement = Arrangement.spacedBy(2.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The font size is sized so the policy text fits the column: width divided by its
            // character count, times 0.9, converted to sp with the current density. For example,
            // 160dp with 16 characters gives 9dp per character.
            val fontSize = with (LocalDensity.current) {
                (rightPartWidth / uiState.policy.length * 0.9f).toSp()
            }
            // All four texts share the one fontSize, so the policy string's length also sets the
            // size of the price, term and QA texts.
            Text(
                text = uiState.price,
                color = Color.Black,
                fontSize = fontSize,
                fontWeight = FontWeight.Black,
                style = TextStyle(textDecoration = TextDecoration.None)
            )
            // OpenLink carries a fixed index per text: 0 for term, 1 for policy, 2 for QA.
            Text(
                text = uiState.term,
                color = Color.Black,
                fontSize = fontSize,
                modifier = Modifier.clickable { handler.dispatch(BillingProductDialogEvent.OpenLink(0)) },
                style = TextStyle(textDecoration = TextDecoration.Underline)
            )
            Text(
                text = uiState.policy,
                color = Color.Black,
                fontSize = fontSize,
                modifier = Modifier.clickable { handler.dispatch(BillingProductDialogEvent.OpenLink(1)) },
                style = TextStyle(textDecoration = TextDecoration.Underline)
            )
            Text(
                text = uiState.qa,
                color = Color.Black,
                fontSize = fontSize,
                modifier = Modifier.clickable { handler.dispatch(BillingProductDialogEvent.OpenLink(2)) },
                style = TextStyle(textDecoration = TextDecoration.Underline)
            )
        }
        // ボタン
        val buttonWidth = this@BillingProductDialogScreenContent.maxWidth * 0.45f
        // At 45% of maxWidth, e.g. 180dp of 400dp, the button plus the 160dp column plus 32dp of
        // row padding leaves 28dp for SpaceBetween to place between them.
        Button(
            onClick = { handler.dispatch(BillingProductDialogEvent.Purchase) },
            modifier = Modifier
                .width(buttonWidth)
                .background(Color(uiState.buttonColor), RoundedCornerShape(8.dp))
        ) {
            // The label gets the button width as a raw dp float together with the whole State, not
            // a snapshot.
            PriceTextLabel(buttonWidth.value, state)
        }
    }

    // ダイアログ
    if (uiState.dialog != null) {
        // The alert appears only while dialog is non-null, which the !! calls rely on; the pair's
        // first value goes to the title and its second to the subtitle.
        AlertDialog(
            onDismissRequest = { handler.dispatch(BillingProductDialogEvent.DismissAlert) },
            confirmButton = { PurchaseButton(handler) },
            title = { TitleText(uiState.dialog!!) },
            text = { SubtitleText(uiState.dialog!!) }
        )
    }
}
