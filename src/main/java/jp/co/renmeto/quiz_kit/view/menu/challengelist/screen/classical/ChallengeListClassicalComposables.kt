/*
 * Exposes the classical back icon as a composable lambda value that callers can pass around.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

import androidx.compose.runtime.Composable

object ChallengeListClassicalComposables {
    val composableLambda: @Composable () -> Unit = { ChallengeListClassicalBackIcon() }
}
