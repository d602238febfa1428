package jp.co.renmeto.quiz_kit.view.evlatix

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixStatus

/**
 * [status]のラベル。
 */
internal class StatusLabel(
    private val status: EvlatixStatus
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Text(text = status.rawValue)
    }

}
