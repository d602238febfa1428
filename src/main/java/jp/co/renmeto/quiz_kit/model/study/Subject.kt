/*
 * Represents one study subject built from a CSV row, whose quiz categories are loaded in init from
 * a raw resource chosen by the subject's id. Question count and max score are summed once at
 * construction, while the challenged, cleared and score totals are re-summed from the categories
 * on every read. The test quiz and bookmarks receive this subject only after its categories exist,
 * and the companion turns each row of an app-level resource into a Subject.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context
import app.util2.elementOrEmpty as stringOrEmpty
import util.DeviceInfoData
import util.RandomSource
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.challenge.quiz.SubjectTestQuiz
import jp.co.renmeto.quiz_kit.model.challenge.quiz.TestQuiz
import jp.co.renmeto.quiz_kit.model.feature.LocaleEnFeature
import jp.co.renmeto.quiz_kit.model.question.Question

class Subject(context: Context,
              id         : String,
              name       : String,
              description: String,
              imageName  : String,
              val passingMarkScore: Int) : StudyObject(
        id,
        name,
        description,
        imageResIDFromImageName(context, imageName)) {

    /**
     * A blank or non-numeric column 5, such as "abc", gives a passing mark of 0, so isPassed is
     * then true for any non-negative score.
     */
    constructor(context: Context, csvArray: Array<String>) : this(
            context,
            // 0: Subject ID
            csvArray.stringOrEmpty(0),
            // 1: Subject name
            csvArray.stringOrEmpty(1),
            // 2: Subject description
            csvArray.stringOrEmpty(2),
            // 3: Subject image
            csvArray.stringOrEmpty(3),
            // 5: Passing mark score
            csvArray.stringOrEmpty(5).toIntOrNull() ?: 0)

    var subjectGroup: SubjectGroup? = null
    // クイズカテゴリ 一覧
    val quizCategories: List<QuizCategory>
    // ギャラリー用クイズカテゴリ 一覧
    val galleryQuizCategories: List<QuizCategory>
    // いずれかのクイズカテゴリが isDaimon である
    val isDaimon: Boolean
    // テスト1回分のクイズ
    val testQuiz: TestQuiz
    // 科目のブックマーク
    val bookmarks: SubjectBookmarks

    override val questionsCount: Int
    override val maxScore: Int
    override val challengedQuestionsCount: Int get() = quizCategories.sumOf { it.challengedQuestionsCount }
    override val clearedQuestionsCount: Int get() = quizCategories.sumOf { it.clearedQuestionsCount }
    override val intentSerialIDName : String = "jp.co.renmeto.quiz_kit.subject_id"
    override val logName            : String = "subjects"

    override val score: Int get() = quizCategories.sumOf(QuizCategory::score)
    /**
     * The threshold is inclusive: with passingMarkScore 60, a score of exactly 60 passes.
     */
    val isPassed: Boolean get() = score >= passingMarkScore
    /**
     * Both accessors throw IndexOutOfBoundsException when the subject has no categories.
     */
    val firstQuizCategory: QuizCategory get() = quizCategories[0]
    val lastQuizCategory : QuizCategory get() = quizCategories[quizCategories.size - 1]

    /**
     * Picks a category with the shared random source, then a question inside it; an empty category
     * list makes random throw NoSuchElementException.
     */
    override fun questionAtRandom(): Question? =
        quizCategories.random(RandomSource.random).questionAtRandom()

    private val groupFullName: String get() = "%s %s".format(subjectGroup?.name, name)
    val fullName: String
        get() {
            // This is an identity comparison: only when the group is the same object as
            // AppState.model is the bare name used; otherwise the group and subject names are
            // joined with a space, so group "Math" and name "Algebra" give "Math Algebra".
            return if (subjectGroup !== AppState.model) {
                groupFullName
            } else {
                name
            }
        }

    override val unclearedQuestionsCount: Int get() = questionsCount - clearedQuestionsCount

    // 全クイズカテゴリをリセット
    override fun reset() = quizCategories.forEach(QuizCategory::reset)

    /**
     * Each row of the resource for this subject's id becomes a QuizCategory that is handed this
     * subject while the subject is still being constructed.
     */
    private fun createQuizCategories(context: Context) : List<QuizCategory> {
        return DeviceInfoData.load(context, LocaleEnFeature.getLocaledRawResourceId(context, id)) {
                    csvArray, _ -> QuizCategory(context, this, csvArray)}
    }

    companion object {
        fun createSubjects(context: Context, appID: String): List<Subject> {
            return DeviceInfoData.load(context, LocaleEnFeature.getLocaledRawResourceId(context, appID)) {
                        csvArray, _ -> Subject(context, csvArray)
            }
        }
    }

    /**
     * Categories must be built first because every field assigned below is derived from them.
     */
    init {
        quizCategories = createQuizCategories(context)
        this.questionsCount = quizCategories.sumOf(QuizCategory::questionsCount)
        this.maxScore = quizCategories.sumOf(QuizCategory::maxScore)
        this.galleryQuizCategories = quizCategories.filter { it.gallery.enabled }
        this.isDaimon = quizCategories.any { it.isDaimon }

        testQuiz = SubjectTestQuiz(context, this)
        bookmarks = SubjectBookmarks(context, this)
    }
}
