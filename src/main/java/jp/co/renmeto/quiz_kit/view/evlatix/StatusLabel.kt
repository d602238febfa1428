/*
 * Shows a status's raw string value unchanged as a text label, with no mapping or formatting.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixStatus

/**
 * [status]のラベル。
 */
@Composable
internal fun StatusLabel(status: EvlatixStatus) {
    Text(text = status.rawValue)
}
