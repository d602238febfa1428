package jp.co.renmeto.quiz_kit.view.setting.billing

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class BillingLabel(private val pair: Pair<String?, String?>) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        renderLabel()
    }

    @Composable
    fun renderLabel() {
        val label: String = pair.first ?: ""
        Text(text = label)
    }
}
