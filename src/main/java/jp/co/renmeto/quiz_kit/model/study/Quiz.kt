/*
 * A quiz owns a fixed question list, its full-score count and its best time, and computes progress
 * live from the question flags; updateStatus copies two of those counts into cached fields.
 * Neighbouring quizzes come from the category's quiz collection, and open flags let subclasses
 * turn recording and buttons off. The CSV constructor also sets each question's quiz
 * back-reference, which the primary constructor leaves alone.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context
import app.util2.elementOrEmpty
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import java.util.Locale
import kotlin.random.Random

/**
 * クイズ（チャレンジ1回ぶんの問題の集まり）。
 *
 * CSV `<クイズカテゴリID>` の1行: 0 クイズID・1 名前・2 説明・3 画像名・
 * 4 1回に出題する問題数（空ならクイズの全問）・5 チャレンジ前の説明文。
 */
open class Quiz(
    val quizCategory: QuizCategory,
    id: String,
    name: String,
    description: String,
    imageResID: Int,
    val answerCount: Int,
    /** チャレンジ前に表示する説明（空なら無し） */
    val instruction: String,
    val questions: List<Question>
) : StudyObject(id, name, description, imageResID) {

    constructor(context: Context, quizCategory: QuizCategory, csvArray: Array<String>, questions: List<Question>) : this(
        quizCategory,
        csvArray.elementOrEmpty(CSV_COL_ID),
        csvArray.elementOrEmpty(CSV_COL_NAME),
        csvArray.elementOrEmpty(CSV_COL_DESCRIPTION),
        imageResIDFromImageName(context, csvArray.elementOrEmpty(CSV_COL_IMAGE_NAME)),
        csvArray.elementOrEmpty(CSV_COL_ANSWER_COUNT).toIntOrNull() ?: questions.size,
        csvArray.elementOrEmpty(CSV_COL_INSTRUCTION),
        questions
    ) {
        questions.forEach { it.quiz = this }
    }

    /** 満点の回数 */
    open var mantenCount = 0
    /** 満点の最短記録(ms)。0 なら記録なし */
    open var recordMillTime = 0L
    /** クイズカテゴリ内の位置 */
    var indexInQuizCategory = 0

    /**
     * These copies are filled only by updateStatus, so they lag behind question changes until it
     * runs.
     */
    var cachedClearedQuestionsCount = 0
        private set
    var cachedChallengedQuestionsCount = 0
        private set

    override val maxScore: Int get() = questions.size
    /**
     * score counts cleared questions out of maxScore, which is the question total.
     */
    override val score: Int get() = clearedQuestionsCount
    override val questionsCount: Int get() = questions.size
    override val challengedQuestionsCount: Int get() = questions.count { it.isChallenged }
    override val clearedQuestionsCount: Int get() = questions.count { it.isCleared }
    override val logName: String = "quizzes"

    /** 問題の正解状態を記録するか */
    open val questionRecordable: Boolean = true
    /** クイズの満点・記録を保存するか */
    open val quizRecordable: Boolean = true
    open val hasRetryAd: Boolean = false
    open val hasNextButton: Boolean = true
    open val hasGotoTopButton: Boolean = true
    open val isShowRecordTimeOnChallengeResult: Boolean = true
    /** 出題できないときのメッセージ */
    open val cannotChallengeMessage: Int = R.string.qk_challenge_cannot_challenge_message

    val recordTimeString: String
        get() = if (recordMillTime > 0) String.format(Locale.JAPAN, "%.1f", recordMillTime / 1000.0) else "-"

    override fun questionAtRandom(): Question? = questions.randomOrNull()

    /** 出題する問題。順番通りでなければ並べ替え、足りなければ繰り返す */
    open fun challengeQuestions(count: Int = answerCount, isOrdered: Boolean = quizCategory.isChallengeQuestionsOrdered): List<Question> {
        if (questions.isEmpty()) return emptyList()
        // A fresh Random seeded from nanoTime on each call gives a new order for every challenge.
        val source = if (isOrdered) questions else questions.shuffled(Random(System.nanoTime()))
        // Cycles through the source: ordered questions a, b, c with count 5 give a, b, c, a, b,
        // and count 0 gives an empty list.
        return List(count) { source[it % source.size] }
    }

    /** パンくず（科目 > クイズカテゴリ > クイズ） */
    fun generatePankuzu(): String = "${quizCategory.subject.name} > ${quizCategory.name} > $name"

    open fun nextQuiz(): Quiz? = quizCategory.quizzes.getNextOf(this)
    open fun prevQuiz(): Quiz? = quizCategory.quizzes.getPrevOf(this)
    open fun sameQuiz(): Quiz? = this

    fun addMantenCount() {
        mantenCount++
    }

    /** 記録を更新したら true */
    fun updateRecordMillTime(time: Long): Boolean {
        // 0 means no record, so the first time always wins; with 15000 stored, 14000 replaces it
        // and 15000 does not.
        if (recordMillTime > 0 && recordMillTime <= time) return false
        recordMillTime = time
        return true
    }

    fun updateStatus() {
        cachedClearedQuestionsCount = clearedQuestionsCount
        cachedChallengedQuestionsCount = challengedQuestionsCount
    }

    /**
     * Resets the questions too, then refreshes the cached counts so they match.
     */
    override fun reset() {
        mantenCount = 0
        recordMillTime = 0L
        questions.forEach { it.reset() }
        updateStatus()
    }

    companion object {
        const val CSV_COL_ANSWER_COUNT = 4
        const val CSV_COL_INSTRUCTION = 5
    }
}
