package jp.co.renmeto.quiz_kit.view.result.screen.writing

import android.graphics.Typeface

/**
 * Immutable display data for a result screen: the question, the answer, per-perspective results,
 * the total score, the model answer lines and a Typeface.
 */
data class UIState(
    val question: String,
    val yourAnswer: String,
    val perspectives: List<Perspective>,
    val totalScore: String,
    val reason: String,
    val modelAnswer: List<String>,
    val font: Typeface,
) {
    /**
     * Scores are held as ready-to-show strings, so isFullScore carries the full-mark flag
     * separately.
     */
    data class Perspective(
        val title: String,
        val explanation: String,
        val score: String,
        val reason: String,
        val isFullScore: Boolean,
    )
}
