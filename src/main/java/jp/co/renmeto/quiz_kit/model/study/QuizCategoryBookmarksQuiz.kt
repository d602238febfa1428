/*
 * Wraps a category's bookmarked questions as a one-off quiz. It copies them into a new list when
 * it is built. The quiz is not recorded and has no next button, and it has no next or previous
 * quiz.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * クイズカテゴリでブックマークした問題のクイズ
 */
class QuizCategoryBookmarksQuiz(context: Context, bookmarks: QuizCategoryBookmarks, name: String) : Quiz(
    bookmarks.quizCategory, bookmarks.id, name, "", R.drawable.qk_challenge_list_bookmarks_quiz,
    bookmarks.questionsCount, "", bookmarks.getQuestions().toList()
) {
    override val quizRecordable: Boolean = false
    override val hasNextButton: Boolean = false
    override val cannotChallengeMessage: Int = R.string.qk_feature_bookmarks_no_bookmarks_message

    override fun nextQuiz(): Quiz? = null
    override fun prevQuiz(): Quiz? = null
}
