/*
 * Two public challenge-list cells share the private CellBox. CellBox draws a background image, an
 * optional icon and a column with the caller's texts. Each tap plays sound se and then calls
 * onClick, and the cell can pulse its scale. The quiz cell adds an optional description, centred
 * on request, and a right-aligned row of values; the text cell shows a title and an optional
 * description.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.component

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.view.study.activity.AndroidImageView

/**
 * チャレンジ一覧のクイズセル: 背景画像の上にアイコン・題名・説明・記録を並べる
 */
@Composable
fun ChallengeListAnnotatedQuizCell(
    modifier: Modifier,
    background: Int,
    icon: Int?,
    title: AnnotatedString,
    description: AnnotatedString?,
    values: List<AnnotatedString>?,
    se: Int,
    textMargin: Dp,
    isDescriptionInCenter: Boolean,
    shouldAnimation: Boolean,
    onClick: () -> Unit
) {
    CellBox(modifier, background, icon, se, textMargin, shouldAnimation, onClick) {
        Text(title)
        // With isDescriptionInCenter false, textAlign is null and the text keeps its default
        // alignment.
        description?.let {
            Text(it, Modifier.fillMaxWidth(), textAlign = if (isDescriptionInCenter) androidx.compose.ui.text.style.TextAlign.Center else null)
        }
        values?.let {
            Row(horizontalArrangement = Arrangement.End, modifier = Modifier.fillMaxWidth()) {
                it.forEach { value -> Text(value) }
            }
        }
    }
}

/**
 * チャレンジ一覧の文字セル（学習コンテンツ・賞状・販売アイテム）
 */
@Composable
fun ChallengeListAnnotatedTextCell(
    modifier: Modifier,
    background: Int,
    icon: Int?,
    title: AnnotatedString,
    description: AnnotatedString? = null,
    se: Int,
    textMargin: Dp,
    isShouldAnimation: Boolean = false,
    onClick: () -> Unit
) {
    CellBox(modifier, background, icon, se, textMargin, isShouldAnimation, onClick) {
        Text(title)
        description?.let { Text(it) }
    }
}

@Composable
private fun CellBox(
    modifier: Modifier,
    background: Int,
    icon: Int?,
    se: Int,
    textMargin: Dp,
    shouldAnimation: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // The pulse goes from scale 1 to 1.03 and back, 600 ms each way, forever. When shouldAnimation
    // is false, no transition is created and the scale stays 1.
    val scale = if (shouldAnimation) {
        rememberInfiniteTransition(label = "cell").animateFloat(
            1f, 1.03f, infiniteRepeatable(tween(600), RepeatMode.Reverse), label = "cell"
        ).value
    } else 1f
    Box(
        modifier.fillMaxWidth().scale(scale).clickable {
            // The sound plays on every tap, before onClick runs.
            GR.i().oggSoundPlayer.play(se)
            onClick()
        }
    ) {
        // matchParentSize makes the image fill the box without changing the box's size, so the Row
        // sets the cell's size.
        AndroidImageView(background, Modifier.matchParentSize())
        Row(Modifier.fillMaxHeight().padding(textMargin), verticalAlignment = Alignment.CenterVertically) {
            // The icon's end padding equals textMargin, the same as the Row's outer padding.
            icon?.let { Image(painterResource(it), null, Modifier.padding(end = textMargin)) }
            Column { content() }
        }
    }
}
