/*
 * Builds the pieces of an information dialog that explains the memorization-card feature: a
 * scrollable body, a title, a close-button label and a wrapper around the dialog content. The body
 * runs in a BoxWithConstraintsScope so it can size itself from the dialog's maximum height. It
 * shares one remembered scroll state between the scrolling column and the scroll bar drawn over
 * it. Callers pass these values into dialog slots, and the receiver types
 * (BoxWithConstraintsScope, RowScope) limit where each one can be used.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import jp.co.renmeto.quiz_kit.R

import unnamed.ScrollBar

/**
 * As an object, each lambda below is created once, and the same instance is handed to every
 * caller.
 */
object EvlatixInfoDialogComposables {

    /**
     * Needs the BoxWithConstraintsScope receiver because it reads maxHeight. For an 800.dp
     * constraint the box is 600.dp tall, and content taller than that scrolls.
     */
    val infoContentLambda: @Composable BoxWithConstraintsScope.() -> Unit = {
        val scrollState = rememberScrollState()
        // Box takes three quarters of the available height
        Box(
            modifier = Modifier
                .height(maxHeight * 0.75f)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopCenter
        ) {
            // Start alignment keeps the text left-aligned, while each image overrides it with
            // align(CenterHorizontally).
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The content runs in a fixed order: an introduction, then three titled steps,
                // each with explanatory text and one or two illustrations.
                InfoText(
                    text = "暗記カードは、暗記を効率的に行うためのおまけ機能です。")

                // 16.dp spacers separate the introduction and each step block.
                Spacer(modifier = Modifier.height(16.dp))

                InfoTitleText(
                    text = "ステップ１：覚えているか確かめる")

                InfoText("暗記マーカーで隠された内容を予想した後、カードをタップして覚えているか確かめます。")

                // Width is fixed at 240.dp. With the default Fit scaling, the height follows from
                // the drawable's aspect ratio.
                Image(
                    painter = painterResource(R.drawable.qk_evlatix_info_image1),
                    contentDescription = "Your Image Description",
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .width(240.dp),
                )

                Spacer(modifier = Modifier.height(16.dp))

                InfoTitleText(
                    text = "ステップ２：カードを振り分ける")

                InfoText("覚えていた場合、カードを右にフリックして、OKに振り分けます。")

                Image(
                    painter = painterResource(R.drawable.qk_evlatix_info_image2),
                    contentDescription = "Your Image Description",
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .width(240.dp)
                )

                Spacer(modifier = Modifier.height(16.dp))

                // This is the NG half of step two, so it reuses the step title above and emits no
                // new title.
                InfoText("覚えていなかった場合、カードを左にフリックして、NGに振り分けます。")

                Image(
                    painter = painterResource(R.drawable.qk_evlatix_info_image3),
                    contentDescription = "Your Image Description",
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .width(240.dp)
                )

                Spacer(modifier = Modifier.height(16.dp))

                InfoTitleText(text = "ステップ３：NGのカードを見直す")

                // Step three sends the reader back through steps one and two using only the NG
                // cards.
                InfoText("学習状況でNGをタップし、NGに振り分けたカードでステップ1と2を繰り返します。")

                Image(
                    painter = painterResource(R.drawable.qk_evlatix_info_image4),
                    contentDescription = "Your Image Description",
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .width(240.dp)
                )

                Spacer(modifier = Modifier.height(16.dp))

                // The two closing lines have no spacer between them, so they sit directly one
                // after the other.
                InfoText("最終的に、全てのカードがOKになることを目指しましょう。")

                InfoText("また、アプリ内の設定メニューから、カードの振り分けをリセットをすることができます。")
            }
            // As the Box's second child it is drawn on top of the column. It gets the same
            // scrollState, so it follows the column's scroll position.
            ScrollBar(
                scrollState = scrollState,
                trackColor = Color.Gray,
                thickness = 2.dp,
                isAlwaysShowScrollBar = true
            )
        }
    }

    /**
     * The RowScope receiver lets this go into a button-content slot, and it supplies only the
     * label.
     */
    val closeButtonLambda: @Composable RowScope.() -> Unit = {
        Text("閉じる")
    }

    /**
     * Dialog heading, styled with the theme's titleLarge typography.
     */
    val learningMethodTitleLambda: @Composable () -> Unit = {
        Text(
            "暗記カードを使った学習法",
            style = MaterialTheme.typography.titleLarge,
        )
    }

    private val dismissButtonLambda: @Composable () -> Unit = {
        InfoDialog(onDismissRequest = {})
    }

    /**
     * Wraps InfoDialogContent in a plain () -> Unit so it can fill a slot of that type.
     */
    val infoDialogLambda: @Composable () -> Unit = {
        InfoDialogContent()
    }
}
