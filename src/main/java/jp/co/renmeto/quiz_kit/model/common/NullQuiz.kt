/*
 * Empty quiz with an ID derived from its category, no questions, and both question and quiz
 * recording turned off.
 */
package jp.co.renmeto.quiz_kit.model.common

import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory

/**
 * クイズを持たないセル（ブックマーク・聞き流しなど）が使う空のクイズ
 */
class NullQuiz(quizCategory: QuizCategory) :
    Quiz(quizCategory, "null_quiz_" + quizCategory.id, "", "", 0, 0, "", emptyList()) {
    override val questionRecordable: Boolean = false
    override val quizRecordable: Boolean = false
}
