/*
 * Wraps a subject's bookmarked questions as a quiz owned by the subject's first quiz category. It
 * is not recorded and has no next button or neighbouring quizzes.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * 科目でブックマークした問題のクイズ
 */
class SubjectBookmarksQuiz(context: Context, bookmarks: SubjectBookmarks, name: String) : Quiz(
    bookmarks.subject.firstQuizCategory, bookmarks.id, name, "", R.drawable.qk_challenge_list_bookmarks_quiz,
    bookmarks.questionsCount, "", bookmarks.questions
) {
    override val quizRecordable: Boolean = false
    override val hasNextButton: Boolean = false
    override val cannotChallengeMessage: Int = R.string.qk_feature_bookmarks_no_bookmarks_message

    override fun nextQuiz(): Quiz? = null
    override fun prevQuiz(): Quiz? = null
}
