/*
 * Draws a clickable result-screen button. A background image fills the box, an optional small
 * triangle sits in the bottom-end corner, and a centered column shows a 32 dp icon above an
 * optional 12 sp title.
 */
package app.quiz.result

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.renmeto.quiz_kit.view.study.activity.AndroidImageView

/** 結果画面下部のボタン（TOP・もう一度・次へ） */
@Composable
fun ChallengeResultActionButton(
    modifier: Modifier,
    @DrawableRes icon: Int,
    title: String?,
    textColor: Color?,
    @DrawableRes background: Int,
    @DrawableRes triangle: Int?,
    onClick: () -> Unit,
) {
    // The whole box takes the click, and its content is centered.
    Box(modifier = modifier.clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        AndroidImageView(background, Modifier.matchParentSize())
        // The triangle is drawn only when one is given, after the background so it appears on top.
        triangle?.let { AndroidImageView(it, Modifier.align(Alignment.BottomEnd).size(12.dp)) }
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            AndroidImageView(icon, Modifier.size(32.dp))
            // The title is left out when null, and a null textColor falls back to
            // Color.Unspecified.
            title?.let { Text(text = it, color = textColor ?: Color.Unspecified, fontSize = 12.sp) }
        }
    }
}
