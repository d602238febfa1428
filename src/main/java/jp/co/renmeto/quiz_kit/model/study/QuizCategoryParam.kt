/*
 * Supplies the parameters for one quiz category. It reads its score, maximum score, random
 * question and style from the `quizCategory` it belongs to, so `quizCategory` must be assigned
 * before any of these is read, or a lateinit access error is thrown. Subclasses supply the
 * achievement level, labels and challenge activity, and the level chooses which list image is
 * shown.
 */
package jp.co.renmeto.quiz_kit.model.study

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * [QuizCategory]に対するパラメータを保持するクラス
 */
abstract class QuizCategoryParam : StudyObject("", "", "") {
    /** 名前 */
    abstract val nameResID: Int
    /** 属しているQuizCategory */
    lateinit var quizCategory: QuizCategory

    // 達成レベルに応じた画像を表示
    override val imageResID: Int
        get() {
            // Reads the level once so that every branch below tests the same value.
            val level = recordLevel
            return when {
                // Level 3 and anything above it show the master image, so a level of 5 also shows
                // it.
                level >= 3 -> R.drawable.qk_practice_challenge_list_master
                level == 2 -> R.drawable.qk_practice_challenge_list_perfect
                // Level 0 and negative levels fall through to the default quiz image.
                level == 1 -> R.drawable.qk_practice_challenge_list_good
                else -> R.drawable.qk_practice_challenge_list_quiz
            }
        }
    /** クイズ挑戦時に使うアクティビティのクラス */
    abstract val challengeActivityClass: Class<out BaseChallengeActivity>
    /** カテゴリの最大スコア */
    override val maxScore: Int get() = quizCategory.maxScore
    /** カテゴリのスコア */
    override val score: Int get() = quizCategory.score
    /** 達成レベル */
    abstract val recordLevel: Int

    /** スコアのラベル名 */
    abstract val scoreLabelNameResID: Int
    /** スコアの値 */
    abstract val scoreValueString: String

    /** スコアタイトルのラベル名 */
    abstract val scoreTitleLabelNameResID: Int
    /** スコアタイトルの値 */
    abstract val scoreTitleValueString: String
    /** カテゴリの問題からランダムに1問返す。 */
    override fun questionAtRandom(): Question? {
        // Delegates to the owning category's question collection, so the result depends on what
        // that collection returns.
        return quizCategory.questions.random()
    }

    /** [QKStyle] */
    override var qkStyle: QKStyle?
        get() = quizCategory.qkStyle
        set(value) { super.qkStyle = value }
}
