/*
 * Stores one composable lambda that calls EmptyComposable.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import androidx.compose.runtime.Composable

/* compiled from: EvlatixSortingScreen.kt */
object EvlatixSortingScreenLambdas {
    val emptyLambda: @Composable () -> Unit = { EmptyComposable() }
}
