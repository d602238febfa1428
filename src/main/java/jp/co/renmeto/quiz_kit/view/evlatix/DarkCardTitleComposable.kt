/*
 * Composable that shows a fixed title label.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/* compiled from: EvlatixSortingActivity.kt */
@Composable
internal fun DarkCardTitleComposable() {
    Text("暗記カード")
}
