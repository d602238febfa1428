/*
 * Combines a remote on/off flag with a daily pick from all loaded quizzes, preferring quizzes with
 * no full-score completion yet.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.study.Quiz

/**
 * 今日のおすすめクイズ（リモート設定で有効にする）
 */
object TodaysRecommendedQuizFeature {
    private const val KEY_ENABLED = "todays_recommended_quiz_enabled"

    fun remoteEnabled(context: Context): Boolean = FirebaseRemoteConfigFeature.getBoolean(context, KEY_ENABLED)

    /** 日ごとに替わる、まだ満点でないクイズ（全部満点なら全クイズから） */
    fun currentRecommendedQuizzes(context: Context): List<Quiz> {
        val quizzes = AppState.model.quizCategories.flatMap { it.quizzes.loadedQuizzes }
        val candidates = quizzes.filter { it.mantenCount == 0 }.ifEmpty { quizzes }
        if (candidates.isEmpty()) return emptyList()
        // Counts days since the epoch in UTC, so the pick changes at UTC midnight; with day 10 and
        // 3 candidates the pick is index 1.
        val day = System.currentTimeMillis() / (24 * 60 * 60 * 1000L)
        return listOf(candidates[(day % candidates.size).toInt()])
    }
}
