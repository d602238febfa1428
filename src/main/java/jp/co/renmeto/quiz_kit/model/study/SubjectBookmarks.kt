/*
 * Presents a subject's bookmarked questions as their own study object, with the question count and
 * question list gathered on each read from the bookmarks of every quiz category in the subject.
 * Score, max score and the random question come straight from the subject. The display names
 * insert the current bookmark count into localized templates.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question

class SubjectBookmarks(context: Context, val subject: Subject) :
    StudyObject(
        subject.id + "_bookmarks",
        "",
        "",
        R.drawable.qk_challenge_list_bookmarks_quiz) {

    val nameSeed = context.getString(R.string.qk_feature_bookmarks_title)
    val shortNameSeed = context.getString(R.string.qk_feature_bookmarks_title_br)
    override var challengedQuestionsCount: Int = 0
        private set
    override var clearedQuestionsCount: Int = 0
        private set
    override val intentSerialIDName: String = ""
    override val logName: String = "subject_bookmarks"

    /**
     * The format argument is the live count, so the name follows bookmark changes.
     */
    override val name: String get() = nameSeed.format(questionsCount)
    override val modifiedName: String get() = shortNameSeed.format(questionsCount)

    val questions: List<Question>
        get() = subject.quizCategories.flatMap { it.bookmarks.getQuestions() }

    fun createQuiz(context: Context) : Quiz =
            SubjectBookmarksQuiz(context, this, quizName)
    val quizName = context.getString(R.string.qk_feature_bookmarks)

    override val maxScore: Int get() = subject.maxScore
    override val questionsCount: Int
        get() = subject.quizCategories.sumOf { it.bookmarks.questionsCount }
    override val score: Int get() = subject.score

    override fun questionAtRandom(): Question? = subject.questionAtRandom()
    // 特に何もしない
    override fun reset() {}
}
