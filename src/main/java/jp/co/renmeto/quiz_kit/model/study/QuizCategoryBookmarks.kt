/*
 * Presents a category's bookmarked questions as a study object, taking score and max score from
 * the category while challenged and cleared counts stay zero. Counts, random picks and quizzes all
 * read one cached list filtered from the category's loaded questions. The cache is rebuilt only
 * after setIsBookmarked or toggleIsBookmarked marks it stale.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context

import util.RandomSource

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * ブックマークした問題。
 */
class QuizCategoryBookmarks(context: Context, val quizCategory: QuizCategory): StudyObject(quizCategory.id + "_bookmarks", "", "", 0)
{
    // クイズの名称
    val quizName = context.getString(R.string.qk_feature_bookmarks)
    // シリアルID名
    override val intentSerialIDName = ""
    // カテゴリの最大スコア
    override val maxScore = quizCategory.maxScore
    // カテゴリのスコア
    override val score get() = quizCategory.score
    // ログ名
    override val logName = "quiz_category_bookmarks"

    // ブックマーク数を埋め込んだ表示名
    override val modifiedName: String
        get() = String.format(title, questionsCount)

    // 表示名の書式文字列
    private val title = context.getString(R.string.qk_feature_bookmarks_title)

    // 問題数を返す。ブックマーク済みのもののみ算出する。
    override val questionsCount : Int
        get() = getQuestions().size
    // 挑戦済み問題数を返す。
    override val challengedQuestionsCount : Int
        get() = 0
    // クリア済み問題数を返す。
    override val clearedQuestionsCount : Int
        get() = 0
    // ブックマークした問題からランダムに1問返す
    override fun questionAtRandom(): Question {
        // Needs at least one bookmark, because Kotlin's random throws NoSuchElementException on an
        // empty list.
        return getQuestions().random(RandomSource.random)
    }
    // 初期化。何もしない。
    override fun reset() {
    }

    // キャッシュの作り直しが必要かどうか
    var isUpdated = true

    // キャッシュ
    val cachedQestions = mutableListOf<Question>()

    // ブックマーク済みの問題。必要なときだけキャッシュを作り直す
    fun getQuestions() : List<Question> {
        if (isUpdated) {
            cachedQestions.clear()
            // Keeps the loaded order: with five loaded questions where the second and fourth are
            // bookmarked, the cache holds those two.
            for (q in quizCategory.questions.loadedQuestions) {
                if (q.isBookmarked) cachedQestions.add(q)
            }
            isUpdated = false
        }
        // The same list instance is returned each time, so a later rebuild changes lists that
        // callers already hold.
        return cachedQestions
    }

    // 問題をブックマークに追加・削除
    fun setIsBookmarked(question: Question, isBookmarked: Boolean) {
        question.isBookmarked = isBookmarked
        // Makes the next getQuestions call filter the questions again.
        isUpdated = true
    }
    fun toggleIsBookmarked(question: Question) {
        setIsBookmarked(question, !question.isBookmarked)
    }

    // ブックマークした問題で構成するクイズを生成する
    fun createQuiz(context: Context): Quiz {
        return QuizCategoryBookmarksQuiz(context, this, quizName)
    }
}
