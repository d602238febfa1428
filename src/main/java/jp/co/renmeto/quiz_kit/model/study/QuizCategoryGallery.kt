/*
 * Acts as the study object behind a category's gallery cell. Its id is the category id plus
 * "_gallery", so "c01" becomes "c01_gallery". Every count and score is read live from the
 * category.
 */
package jp.co.renmeto.quiz_kit.model.study

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * クイズカテゴリの問題を一覧で見るギャラリー（メニューのギャラリーセルの学習オブジェクト）
 */
class QuizCategoryGallery(val quizCategory: QuizCategory, val enabled: Boolean) :
    StudyObject(quizCategory.id + "_gallery", quizCategory.name, "", R.drawable.qk_challenge_list_html_study_content) {
    override val maxScore: Int get() = quizCategory.maxScore
    override val score: Int get() = quizCategory.score
    override val questionsCount: Int get() = quizCategory.questionsCount
    override val challengedQuestionsCount: Int get() = quizCategory.challengedQuestionsCount
    override val clearedQuestionsCount: Int get() = quizCategory.clearedQuestionsCount
    override val logName: String = "quiz_category_galleries"

    /**
     * Picks its random question from the whole category.
     */
    override fun questionAtRandom(): Question? = quizCategory.questionAtRandom()

    /**
     * This is a no-op, so resetting the gallery leaves the category's progress as it is.
     */
    override fun reset() {}
}
