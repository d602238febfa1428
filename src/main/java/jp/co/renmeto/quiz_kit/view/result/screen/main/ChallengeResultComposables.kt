/*
 * Exposes the challenge result back icon as a composable lambda value.
 */
package jp.co.renmeto.quiz_kit.view.result.screen.main

import androidx.compose.runtime.Composable

object ChallengeResultComposables {
    val composableLambda: @Composable () -> Unit = { ChallengeResultBackIcon() }
}
