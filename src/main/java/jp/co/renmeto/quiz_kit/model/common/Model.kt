/*
 * Builds the whole study tree for an app ID from raw CSV resources, then restores per-question
 * flags and quiz records from a private preferences file during construction; saveQuiz writes them
 * back. Properties initialize top to bottom before the init block, so loadQuiz can rely on
 * preferences and quizCategories. The optional subject group and HTML menu CSVs give empty lists
 * when no resource exists.
 */
package jp.co.renmeto.quiz_kit.model.common

import android.content.Context
import android.content.SharedPreferences
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContent
import jp.co.renmeto.quiz_kit.model.feature.LocaleEnFeature
import jp.co.renmeto.quiz_kit.model.migration.CSVIDMigration
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.study.Subject
import jp.co.renmeto.quiz_kit.model.study.SubjectGroup
import util.DeviceInfoData
import util.RandomSource

/**
 * 学習アプリのモデル（最上位の学習オブジェクト）。
 *
 * CSV `<appID>` が科目一覧、`<appID>_subject_groups` (任意) が科目グループ一覧、
 * `<appID>_html_menus` (任意) がHTMLメニュー一覧。
 * 問題・クイズの記録は SharedPreferences に保存する。
 */
class Model(context: Context, id: String) : SubjectGroup(
    context, id, context.getString(R.string.qk_app_name), "", "",
    Subject.createSubjects(context, id)
) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_quiz_records", Context.MODE_PRIVATE)

    /** 科目グループ（教材）一覧 */
    val subjectGroups: List<SubjectGroup> = loadIfExists(context, id + SUBJECT_GROUPS_SUFFIX) { row ->
        SubjectGroup(context, this, row)
    }

    /** 全クイズカテゴリ */
    val quizCategories: List<QuizCategory> = subjects.flatMap { it.quizCategories }

    /**
     * In each row, the first column is the owning study object ID, and columns 1 and 2 are the
     * menu name and the file name; htmlMenuContentsFor filters on that ID.
     */
    private val htmlMenuContents: List<Pair<String, HTMLMenuContent>> =
        loadIfExists(context, id + HTML_MENUS_SUFFIX) { row ->
            row[0] to HTMLMenuContent(row[1], row[2])
        }

    /** 科目グループの一覧画面（アプリの最上位）を持つ */
    val hasStudyApp: Boolean get() = subjectGroups.isNotEmpty()
    /** 科目の一覧画面を持つ */
    val hasStudySubjectGroup: Boolean get() = subjects.size > 1
    /** クイズカテゴリの一覧画面を持つ */
    val hasStudySubject: Boolean get() = quizCategories.size > 1

    /** アプリ全体の賞状 */
    val awardCertificate: AwardCertificate? =
        if (context.resources.getBoolean(R.bool.qk_feature_award_certificate_enabled)) AppState.app.appType.makeModelAwardCertificate() else null

    /**
     * Throws NoSuchElementException when there are no quiz categories.
     */
    val quizCategoryAtRandom: QuizCategory
        get() = quizCategories.random(RandomSource.random)

    /**
     * Must stay after the property declarations above; if it moved earlier, preferences and
     * quizCategories would still be null when loadQuiz runs.
     */
    init {
        loadQuiz(context)
    }

    fun findSubjectByID(id: String): Subject? = subjects.firstOrNull { it.id == id }

    fun findQuizCategoryByID(id: String): QuizCategory? = quizCategories.firstOrNull { it.id == id }

    /** "<クイズカテゴリID>/<問題ID>" の問題 */
    fun findQuestionByQuestionPath(questionPath: String): Question? {
        // Takes the first and last slash-separated parts, so c1/q2 gives c1 and q2. A path with no
        // slash uses the same string for both, and any middle segments are dropped.
        val (quizCategoryID, questionID) = questionPath.split("/").let { it.first() to it.last() }
        return findQuizCategoryByID(quizCategoryID)?.questions?.loadedQuestions?.firstOrNull { it.id == questionID }
    }

    fun htmlMenuContentsFor(studyObjectID: String): List<HTMLMenuContent> =
        htmlMenuContents.filter { it.first == studyObjectID }.map { it.second }

    /** 問題・クイズの記録を読み込む */
    private fun loadQuiz(context: Context) {
        // Null when no migration table exists; it is passed on to each category's quiz loading.
        val migration = CSVIDMigration.load(context, id)
        for (quizCategory in quizCategories) {
            for (question in quizCategory.questions.loadedQuestions) {
                val key = questionKey(quizCategory, question)
                // Missing keys read as false, so new questions start uncleared, unchallenged and
                // unbookmarked.
                question.isCleared = preferences.getBoolean("$key.cleared", false)
                question.isChallenged = preferences.getBoolean("$key.challenged", false)
                question.isBookmarked = preferences.getBoolean("$key.bookmarked", false)
            }
            quizCategory.quizzes.load(migration, preferences)
            quizCategory.updateStatus()
        }
    }

    /** 問題・クイズの記録を保存する */
    fun saveQuiz() {
        val editor = preferences.edit()
        for (quizCategory in quizCategories) {
            for (question in quizCategory.questions.loadedQuestions) {
                val key = questionKey(quizCategory, question)
                editor.putBoolean("$key.cleared", question.isCleared)
                editor.putBoolean("$key.challenged", question.isChallenged)
                editor.putBoolean("$key.bookmarked", question.isBookmarked)
            }
            quizCategory.quizzes.save(editor)
        }
        // One editor covers all categories and is committed asynchronously by apply.
        editor.apply()
    }

    /**
     * For category c1 and question q2 the key is QUESTION_ID_c1_q2, with .cleared, .challenged or
     * .bookmarked appended; changing the format orphans saved records.
     */
    private fun questionKey(quizCategory: QuizCategory, question: Question) =
        "QUESTION_ID_${quizCategory.id}_${question.id}"

    companion object {
        const val SUBJECT_GROUPS_SUFFIX = "_subject_groups"
        const val HTML_MENUS_SUFFIX = "_html_menus"

        private fun <T> loadIfExists(context: Context, name: String, create: (Array<String>) -> T): List<T> {
            val resID = LocaleEnFeature.getLocaledRawResourceId(context, name)
            // Zero means neither a localized nor a base raw resource exists under that name.
            if (resID == 0) return emptyList()
            return DeviceInfoData.load(context, resID) { row, _ -> create(row) }
        }
    }
}
