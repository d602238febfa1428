/*
 * Defines the quiz collection of a category: ordered access, lookup by ID, navigation to the next
 * or previous quiz, cleared counts, and persistence through SharedPreferences. The factory returns
 * a working implementation when the app type enables quizzes, and a null implementation otherwise.
 * Callers work through this contract either way, so they need not check whether quizzes are
 * enabled.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context
import android.content.SharedPreferences

import java.io.IOException
import java.lang.reflect.InvocationTargetException

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.challenge.quiz.TestQuiz
import jp.co.renmeto.quiz_kit.model.common.NullQuiz
import jp.co.renmeto.quiz_kit.model.migration.CSVIDMigration

/**
 * [QuizCategory]が持つ[Quiz]に関するインターフェース部分
 */
abstract class QuizCategoryQuizzes {
    companion object {
        @Throws(IOException::class, ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class, NoSuchMethodException::class, InvocationTargetException::class)
        fun createQuizCategoryQuizzes(context: Context, quizCategory: QuizCategory): QuizCategoryQuizzes {
            // Reads the global app type at call time, so `AppState.app` must already be set up.
            return if(AppState.app.appType.quizEnabled) { DefaultQuizCategoryQuizzes(context, quizCategory) } else { NullQuizCategoryQuizzes(context, quizCategory) }
        }
    }
    abstract val quizCategory: QuizCategory

    abstract val loadedQuizzes: List<Quiz>

    /**
     * Writes quiz progress into the given editor, and the caller commits or applies it.
     */
    abstract fun save(editor: SharedPreferences.Editor)
    /**
     * Restores progress from the preferences, and a non-null migration lets older CSV IDs be
     * mapped while loading.
     */
    abstract fun load(migration: CSVIDMigration?, pref: SharedPreferences)
    /**
     * May return null, for example when there are no quizzes to pick from.
     */
    abstract fun random(): Quiz?
    abstract fun findQuizByID(quizID:String): Quiz?
    abstract val size: Int
    abstract operator fun get(at: Int): Quiz?
    abstract val nullQuiz: NullQuiz
    abstract val specialQuiz: Quiz
    /**
     * A test quiz belonging to this category, kept apart from the ordered list.
     */
    abstract val testQuiz: TestQuiz
    abstract val clearedCount: Int

    abstract fun reset()
    /**
     * Cleared state of the whole quiz collection.
     */
    abstract val isClear: Boolean

    /**
     * Position of the quiz within this collection.
     */
    abstract fun indexOf(quiz: Quiz): Int

    /**
     * Null-returning ends allow an empty collection.
     */
    abstract val first: Quiz?
    abstract val last: Quiz?

    abstract val lastUncleared: Quiz?

    abstract fun getNextOf(quiz: Quiz): Quiz?

    abstract fun getPrevOf(quiz: Quiz): Quiz?
}
