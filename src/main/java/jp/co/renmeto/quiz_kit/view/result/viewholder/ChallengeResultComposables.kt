/*
 * Holds one composable lambda shown while ads load: a full-size white box centring a grey,
 * full-width, horizontally padded line of the loading-ads string in the large body style. As a
 * value stored in an object, it is created once and fits any no-argument composable slot.
 */
package jp.co.renmeto.quiz_kit.view.result.viewholder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import jp.co.renmeto.quiz_kit.R

object ChallengeResultComposables {
    /** 広告読み込み中の表示 */
    val lambda: @Composable () -> Unit = {
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(Color.White),
            contentAlignment = Alignment.Center,
        ) {
            // Together, fillMaxWidth and TextAlign.Center centre every wrapped line across the
            // box. The 16dp padding keeps the text off the screen edges.
            Text(
                text = stringResource(R.string.qk_challenge_result_loading_ads),
                modifier =
                    Modifier
                        .padding(horizontal = 16.dp)
                        .fillMaxWidth(),
                color = Color.Gray,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}
