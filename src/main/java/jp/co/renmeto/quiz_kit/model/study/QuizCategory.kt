/*
 * Builds one quiz category from a CSV row: StudyObject gets id, name, description and image, and
 * each property initializer below reads its own column through elementOrEmpty. Questions, quizzes,
 * bookmarks and the gallery are created eagerly with this category as their owner. The challenge
 * builder and the survival ranking are created only on first access. Counts and scores come from
 * questions, and reset clears questions and quizzes before updateStatus refreshes questions and
 * every loaded quiz.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context
import app.util2.elementOrEmpty
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.challenge.survival.QuizCategorySurvival
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.style.QKStyle
import jp.co.renmeto.quiz_kit.view.challenge.builder.ChallengeActivityBuilderInterface
import jp.co.renmeto.quiz_kit.view.study.builder.StudyContentManager

/**
 * クイズカテゴリ（科目の中の単元）。
 *
 * CSV `<科目ID>` の1行: 0 ID・1 名前・2 説明・3 画像名・4 問題クラス名（`<名前>Question`、空なら Question）・
 * 5 チャレンジビルダー名（`<名前>QuestionChallengeActivityBuilder`）・6 問題種別・7 制限時間(秒、0 なら無し)・
 * 8 学習コンテンツ（`GlossaryHTML;用語集;file.html` を `|` 区切り）・9 出題順を固定するなら 1・
 * 10 ギャラリーを持つなら 1・11 賞状を持つなら 1。
 * 色と背景は `<ID>_color`・`<ID>_button_background`・`<ID>_cell_background` のリソース。
 */
class QuizCategory(context: Context, val subject: Subject, csvArray: Array<String>) : StudyObject(
    csvArray.elementOrEmpty(CSV_COL_ID),
    csvArray.elementOrEmpty(CSV_COL_NAME),
    csvArray.elementOrEmpty(CSV_COL_DESCRIPTION),
    imageResIDFromImageName(context, csvArray.elementOrEmpty(CSV_COL_IMAGE_NAME))
) {
    val questionType: QuestionType = QuestionType.createFromCSVString(csvArray.elementOrEmpty(CSV_COL_QUESTION_TYPE))

    /** 制限時間(秒)。0 なら時間を計って記録する */
    val challengeTime: Int = csvArray.elementOrEmpty(CSV_COL_CHALLENGE_TIME).toIntOrNull() ?: 0

    /**
     * Only the exact string "1" turns fixed order on, so "true", " 1" or an empty column all give
     * false.
     */
    val isChallengeQuestionsOrdered: Boolean = csvArray.elementOrEmpty(CSV_COL_ORDERED) == "1"

    /** チャレンジ画面を組み立てるビルダー */
    val challengeActivityBuilder: ChallengeActivityBuilderInterface by lazy {
        // The class name is the builder package, then the style's mapping of column 5, then the
        // fixed suffix; if no class has that name, Class.forName throws on first access, and the
        // class found needs a no-argument constructor.
        Class.forName(
            "jp.co.renmeto.quiz_kit.view.challenge.builder." +
                AppState.style.getChallengeBuilderClass(csvArray.elementOrEmpty(CSV_COL_BUILDER)) +
                "QuestionChallengeActivityBuilder"
        ).getDeclaredConstructor().newInstance() as ChallengeActivityBuilderInterface
    }

    /**
     * Initializers run top to bottom, so this receives a partly built category: quizzes,
     * bookmarks, gallery and every later property are still unset while it is created.
     */
    val questions: QuizCategoryQuestions =
        QuizCategoryQuestions.createQuizCategoryQuestions(context, this, csvArray.elementOrEmpty(CSV_COL_QUESTION_CLASS))

    val quizzes: QuizCategoryQuizzes = QuizCategoryQuizzes.createQuizCategoryQuizzes(context, this)

    val bookmarks: QuizCategoryBookmarks = QuizCategoryBookmarks(context, this)

    /**
     * Entries are split on "|" and blank pieces are dropped, so "A||B" yields two managers and an
     * empty column yields an empty list.
     */
    val studyContentManagers: List<StudyContentManager> = csvArray.elementOrEmpty(CSV_COL_STUDY_CONTENTS)
        .split("|").filter { it.isNotBlank() }.map { StudyContentManager.makeStudyContentManagersFrom(it) }

    /**
     * Column 10 sets only the gallery's enabled flag; the gallery object is created either way.
     */
    val gallery: QuizCategoryGallery = QuizCategoryGallery(this, csvArray.elementOrEmpty(CSV_COL_GALLERY) == "1")

    /** クイズカテゴリの賞状 */
    val awardCertifiacate: AwardCertificate? =
        if (csvArray.elementOrEmpty(CSV_COL_AWARD_CERTIFICATE) == "1") AppState.app.appType.makeQuizCategoryAwardCertificate(this) else null

    /** サバイバル（ゲームモード）のランキング */
    val survival: QuizCategorySurvival by lazy {
        (UserDataRepositoryImpl.shared.loadRankingData(id) ?: QuizCategorySurvival()).also { it.quizCategory = this }
    }

    /**
     * Each of these three getters reads challengeActivityBuilder, so the first read runs the
     * reflective lookup above.
     */
    val isDaimon: Boolean get() = challengeActivityBuilder.isDaimon
    val isSpecialQuizEnabled: Boolean get() = challengeActivityBuilder.isSpecialQuizEnabled
    val isBookmarksEnabled: Boolean get() = challengeActivityBuilder.isBookmarksQuizEnabled

    override val intentSerialIDName: String = "jp.co.renmeto.quiz_kit.quiz_category_id"
    override val logName: String = "quiz_categories"
    override val questionsCount: Int get() = questions.questionsCount
    override val challengedQuestionsCount: Int get() = questions.challengedQuestionsCount
    override val clearedQuestionsCount: Int get() = questions.clearedQuestionsCount
    /**
     * The score is cleared questions out of all questions: 20 questions with 12 cleared give score
     * 12 and maxScore 20.
     */
    override val maxScore: Int get() = questionsCount
    override val score: Int get() = clearedQuestionsCount

    init {
        // The init block runs after every property initializer above, so QKStyle gets a category
        // whose fields are all set.
        qkStyle = QKStyle.createFromQuizCategory(context, this)
    }

    override fun questionAtRandom(): Question? = questions.random()

    fun updateStatus() {
        questions.updateStatus()
        // Only quizzes already in loadedQuizzes are refreshed.
        quizzes.loadedQuizzes.forEach { it.updateStatus() }
    }

    /**
     * Both stores are cleared first, so the following updateStatus shows the cleared state.
     */
    override fun reset() {
        questions.reset()
        quizzes.reset()
        updateStatus()
    }

    companion object {
        /**
         * Zero-based column indexes into the category CSV row, as laid out in the class comment.
         */
        const val CSV_COL_QUESTION_CLASS = 4
        const val CSV_COL_BUILDER = 5
        const val CSV_COL_QUESTION_TYPE = 6
        const val CSV_COL_CHALLENGE_TIME = 7
        const val CSV_COL_STUDY_CONTENTS = 8
        const val CSV_COL_ORDERED = 9
        const val CSV_COL_GALLERY = 10
        const val CSV_COL_AWARD_CERTIFICATE = 11
    }
}
