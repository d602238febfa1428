package jp.co.renmeto.quiz_kit.view.evlatix

import androidx.compose.runtime.Composable

/* compiled from: EvlatixSortingScreen.kt */
@Composable
internal fun EmptyComposable() {
}
