/*
 * Pages through all questions of a category in a gallery. It starts at the given question's index,
 * or at 0 when that question is null or not found, because coerceAtLeast(0) turns an index of -1
 * into 0.
 */
package jp.co.renmeto.quiz_kit.model.study

import jp.co.renmeto.quiz_kit.model.common.GalleryDataSource
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.style.QKStyle

/**
 * クイズカテゴリの全問題をギャラリーでめくる（question から始める。null なら最初から）
 */
class QuizCategoryQuestionsGalleryDataSource(
    private val questions: QuizCategoryQuestions,
    question: Question?
) : GalleryDataSource(question?.let { questions.indexOf(it) }?.coerceAtLeast(0) ?: 0) {
    override val name: String get() = questions.quizCategory.description
    override val qkStyle: QKStyle? get() = questions.quizCategory.qkStyle

    override fun getQuestionsCount(): Int = questions.questionsCount

    // The !! throws if questions.get returns null for an index inside getQuestionsCount.
    override fun get(index: Int): Question = questions.get(index)!!
}
