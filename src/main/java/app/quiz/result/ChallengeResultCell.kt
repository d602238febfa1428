/*
 * Draws one result row over a background image. A 32 dp answer icon sits on the left, a text
 * column is in the middle, and an optional check icon sits on the right. Tapping the row calls
 * onLink only when hasLink is true, and tapping the check icon calls onCheck.
 */
package app.quiz.result

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.renmeto.quiz_kit.model.entity.AnnotatedStringWithRuby
import jp.co.renmeto.quiz_kit.view.study.activity.AndroidImageView

/** 結果画面の問題セル（正誤アイコン・問題文とルビ・答え・ブックマーク） */
@Composable
fun ChallengeResultCell(
    modifier: Modifier,
    title: AnnotatedStringWithRuby,
    answer: String?,
    @DrawableRes answerIcon: Int,
    @DrawableRes checkIcon: Int?,
    @DrawableRes background: Int,
    hasLink: Boolean,
    onCheck: () -> Unit,
    onLink: () -> Unit,
) {
    // With hasLink false the row ignores taps, but the check icon still responds.
    Box(modifier = modifier.fillMaxWidth().clickable(enabled = hasLink, onClick = onLink)) {
        // matchParentSize makes the background take the row's size without making the row larger.
        AndroidImageView(background, Modifier.matchParentSize())
        Row(
            modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AndroidImageView(answerIcon, Modifier.size(32.dp))
            // weight(1f) gives the column all the width left between the two icons, so long text
            // wraps instead of pushing the check icon out.
            Column(modifier = Modifier.weight(1.0f).padding(horizontal = 8.dp)) {
                // The ruby line is shown at 10 sp above the title only when the title has one.
                title.ruby?.let { Text(text = it, fontSize = 10.sp) }
                Text(text = title.annotatedString, fontSize = 16.sp)
                // The answer line is left out when answer is null.
                answer?.let { Text(text = it, fontSize = 14.sp, color = Color.DarkGray) }
            }
            checkIcon?.let {
                // The check icon has its own clickable, so a tap inside its 32 dp goes to onCheck
                // instead of onLink.
                Box(modifier = Modifier.size(32.dp).clickable(onClick = onCheck)) {
                    AndroidImageView(it, Modifier.fillMaxSize())
                }
            }
        }
    }
}
