/*
 * Back arrow icon that mirrors in right-to-left layouts, with the content description "Back".
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/* compiled from: EvlatixSortingActivity.kt */
@Composable
internal fun BackIconComposable() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
}
