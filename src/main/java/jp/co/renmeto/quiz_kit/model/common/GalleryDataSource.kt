/*
 * Keeps the viewer's position over an indexed question list supplied by subclasses; next and
 * previous move the index one step and stay put at either end.
 */
package jp.co.renmeto.quiz_kit.model.common

import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.style.QKStyle

/**
 * ギャラリー画面でめくる問題の並びと、今見ている問題
 */
abstract class GalleryDataSource(protected var currentIndex: Int) {
    abstract val name: String
    abstract val qkStyle: QKStyle?

    abstract fun getQuestionsCount(): Int

    abstract operator fun get(index: Int): Question

    /** 正誤アイコンを見せるか（チャレンジの結果から開いたとき） */
    open fun isShowAnswerKind(): Boolean = false

    open val currentAnswerKind: AnswerKind? get() = null

    val currentQuestion: Question get() = get(currentIndex)

    /**
     * With 3 questions and index 2 this is false; with no questions it is false too, since 0 < -1
     * fails.
     */
    fun hasNextQuestion(): Boolean = currentIndex < getQuestionsCount() - 1

    fun hasPrevQuestion(): Boolean = currentIndex > 0

    fun nextQuestion() {
        if (hasNextQuestion()) currentIndex++
    }

    fun prevQuestion() {
        if (hasPrevQuestion()) currentIndex--
    }
}
