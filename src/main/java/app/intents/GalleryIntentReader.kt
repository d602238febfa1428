/*
 * Passes a gallery's question sequence to another activity through an Intent. put stores the data
 * source in a process-wide map under a new integer key. It then writes that key, the question's
 * quiz category and the question id into the intent, and read looks the key up again. When the map
 * has no entry for the key, read builds a category data source from the category extras and passes
 * it the loaded question whose id matches the stored one.
 */
package app.intents

import android.app.Activity
import android.content.Intent
import intents.QuizCategoryIntentReader
import jp.co.renmeto.quiz_kit.model.common.GalleryDataSource
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.study.QuizCategoryQuestionsGalleryDataSource
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.service.common.ChallengeService

/**
 * Intent でギャラリーの問題の並びを渡す。
 * チャレンジの解答から作る並びもあるので、プロセス内に預けてその番号を付ける。
 * プロセスが作り直されて預けた並びがないときは、問題のクイズカテゴリの全問題をその問題から。
 */
object GalleryIntentReader {
    private const val KEY = "jp.co.renmeto.quiz_kit.gallery_key"
    private const val QUESTION_ID_KEY = "jp.co.renmeto.quiz_kit.gallery_question_id"
    /**
     * Held only in memory, keyed by lastKey values, so its contents disappear with the process;
     * the category fallback in read covers that case.
     */
    private val dataSources = mutableMapOf<Int, GalleryDataSource>()
    /**
     * Incremented before each use, so the first key is 1 and 0 never names a stored source; read
     * relies on 0 as the missing-extra default.
     */
    private var lastKey = 0

    private fun put(intent: Intent, dataSource: GalleryDataSource, question: Question) {
        lastKey++
        dataSources[lastKey] = dataSource
        intent.putExtra(KEY, lastKey)
        // Category and question id are written alongside the key so read can rebuild a source even
        // when the map lookup fails.
        QuizCategoryIntentReader.putQuizCategory(intent, question.quizCategory).putExtra(QUESTION_ID_KEY, question.id)
    }

    /** クイズカテゴリの全問題を question から */
    fun putCategoryExtras(intent: Intent, category: QuizCategory, question: Question) =
        put(intent, QuizCategoryQuestionsGalleryDataSource(category.questions, question), question)

    /** チャレンジで解いた問題を、正誤付きで question から */
    fun putChallengeExtras(activity: Activity, intent: Intent, challengeService: ChallengeService, question: Question) =
        put(intent, ChallengeGalleryDataSource(challengeService, question), question)

    /**
     * A missing KEY extra reads as 0, which has no entry, so the fallback runs; if no loaded
     * question has the stored id, find returns null and that null is passed on.
     */
    fun read(intent: Intent): GalleryDataSource = dataSources[intent.getIntExtra(KEY, 0)]
        ?: QuizCategoryIntentReader.read(intent).questions.let { questions ->
            QuizCategoryQuestionsGalleryDataSource(questions, questions.loadedQuestions.find { it.id == intent.getStringExtra(QUESTION_ID_KEY) })
        }

    /**
     * The start index is the first user answer holding this exact question instance (identity, not
     * equality); indexOfFirst's -1 for no match is clamped to 0.
     */
    private class ChallengeGalleryDataSource(service: ChallengeService, question: Question) :
        GalleryDataSource(service.challenge.userAnswers.indexOfFirst { it.question === question }.coerceAtLeast(0)) {
        private val challenge = service.challenge
        override val name: String get() = challenge.quizCategory.description
        override val qkStyle: QKStyle? get() = challenge.quizCategory.qkStyle

        override fun getQuestionsCount(): Int = challenge.userAnswers.size

        override fun get(index: Int): Question = challenge.userAnswers[index].question

        override fun isShowAnswerKind(): Boolean = true

        // Indexes the same userAnswers list as get, so currentIndex must stay below
        // userAnswers.size.
        override val currentAnswerKind: AnswerKind get() = challenge.userAnswers[currentIndex].answerKind
    }
}
