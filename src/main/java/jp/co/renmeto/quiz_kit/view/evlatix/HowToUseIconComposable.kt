/*
 * Info icon from HowToUseIcons.iconSet, with the content description "How to Use".
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import icons.HowToUseIcons

/* compiled from: EvlatixSortingActivity.kt */
@Composable
internal fun HowToUseIconComposable() {
    Icon(HowToUseIcons.iconSet.Info, "How to Use")
}
