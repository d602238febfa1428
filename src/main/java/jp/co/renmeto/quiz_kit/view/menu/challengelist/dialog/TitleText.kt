package jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class TitleText(
    private val pair: Pair<String?, String?>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text(
            text = pair.first ?: ""
        )
    }
}
