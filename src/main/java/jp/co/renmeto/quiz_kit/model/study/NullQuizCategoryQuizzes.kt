/*
 * Quiz list with no quizzes: lookups give null or -1, counts are 0, and persistence and reset do
 * nothing. A null quiz and a category test quiz are still built eagerly for callers that need
 * them.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context
import android.content.SharedPreferences
import jp.co.renmeto.quiz_kit.model.challenge.quiz.QuizCategoryTestQuiz
import jp.co.renmeto.quiz_kit.model.challenge.quiz.TestQuiz
import jp.co.renmeto.quiz_kit.model.common.NullQuiz
import jp.co.renmeto.quiz_kit.model.migration.CSVIDMigration

/**
 * クイズを使わないアプリ種別のクイズカテゴリが持つ、空のクイズ一覧
 */
class NullQuizCategoryQuizzes(context: Context, override val quizCategory: QuizCategory) : QuizCategoryQuizzes() {
    override val loadedQuizzes: List<Quiz> = emptyList()
    override val nullQuiz: NullQuiz = NullQuiz(quizCategory)
    override val testQuiz: TestQuiz = QuizCategoryTestQuiz(context, quizCategory)
    /**
     * Same instance as testQuiz, so both properties lead to one object.
     */
    override val specialQuiz: Quiz = testQuiz
    override val size: Int = 0
    override val clearedCount: Int = 0
    override val isClear: Boolean = false
    override val first: Quiz? = null
    override val last: Quiz? = null
    override val lastUncleared: Quiz? = null

    override fun save(editor: SharedPreferences.Editor) {}
    /**
     * Ignores the migration and preferences, so nothing is restored for this category.
     */
    override fun load(migration: CSVIDMigration?, pref: SharedPreferences) {}
    override fun random(): Quiz? = null
    override fun findQuizByID(quizID: String): Quiz? = null
    override fun get(at: Int): Quiz? = null
    override fun reset() {}
    /**
     * Follows the List.indexOf convention of -1 for not found.
     */
    override fun indexOf(quiz: Quiz): Int = -1
    override fun getNextOf(quiz: Quiz): Quiz? = null
    override fun getPrevOf(quiz: Quiz): Quiz? = null
}
