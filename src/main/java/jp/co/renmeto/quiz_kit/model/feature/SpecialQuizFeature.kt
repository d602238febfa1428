/*
 * Three boolean resource switches read on each call: whether the test quiz exists, whether it also
 * sits among subjects, and whether a random quiz replaces it.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * テスト（特別クイズ）。クイズカテゴリのチャレンジ一覧に、科目の一覧にも置ける
 */
object SpecialQuizFeature {
    fun enabled(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_test_quiz_enabled)

    fun hasSubject(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_test_quiz_has_subject)

    /** テストの代わりにランダムなクイズを出す */
    fun isRandom(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_test_quiz_is_random)
}
