/*
 * Only the category's string ID goes into the intent.
 */
package intents

import android.content.Intent
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.study.QuizCategory

/**
 * Intent でクイズカテゴリを渡す（IDを付ける）。
 * 付いていなければモデルの最初のクイズカテゴリ（クイズカテゴリが1つのアプリ）。
 */
object QuizCategoryIntentReader {
    private const val KEY = "jp.co.renmeto.quiz_kit.quiz_category_id"

    fun putQuizCategory(intent: Intent, quizCategory: QuizCategory): Intent =
        intent.putExtra(KEY, quizCategory.id)

    /**
     * A missing extra and an unknown ID both give the model's first category. first() throws
     * NoSuchElementException when the model has none.
     */
    fun read(intent: Intent): QuizCategory =
        intent.getStringExtra(KEY)?.let { AppState.model.findQuizCategoryByID(it) }
            ?: AppState.model.quizCategories.first()
}
