/*
 * Shows the pair's second value as text, or nothing when it is null; the first value is ignored.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun SubtitleText(pair: Pair<String?, String?>) {
    Text(
        text = pair.second ?: ""
    )
}
