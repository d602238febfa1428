/*
 * Draws a white auto-mirrored back arrow with the content description "Back" for the classical
 * challenge list.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun ChallengeListClassicalBackIcon() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White)
}
