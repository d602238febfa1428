package jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class SubtitleText(
    private val pair: Pair<String?, String?>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text(
            text = pair.second ?: ""
        )
    }
}
