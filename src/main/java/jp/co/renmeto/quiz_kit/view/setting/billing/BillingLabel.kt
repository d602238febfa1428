/*
 * Shows the pair's first string as text and ignores the second.
 */
package jp.co.renmeto.quiz_kit.view.setting.billing

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun BillingLabel(pair: Pair<String?, String?>) {
    // A null first value shows as empty text.
    val label: String = pair.first ?: ""
    Text(text = label)
}
