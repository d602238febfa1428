/*
 * Stores three composable lambdas that call the title, back icon and how-to-use icon composables.
 */
package jp.co.renmeto.quiz_kit.view.evlatix

import androidx.compose.runtime.Composable

/* compiled from: EvlatixSortingActivity.kt */
object EvlatixSortingActivityLambdas {
    val titleLambda: @Composable () -> Unit = { DarkCardTitleComposable() }
    val backIconLambda: @Composable () -> Unit = { BackIconComposable() }
    val howToUseIconLambda: @Composable () -> Unit = { HowToUseIconComposable() }
}
