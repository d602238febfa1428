/*
 * Keeps the choices in their given order and computes the answer kinds once, one per choice,
 * through answerForString.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

open class MCOQuestion(quizCategory: QuizCategory, csvArray: Array<String>)
    : MCQuestion(quizCategory, csvArray) {

    override val isRandomChoices: Boolean get() = false

    val myAnswerKinds: List<AnswerKind> by lazy {
        choices.map { answerForString(it) }
    }

    override val answerKinds: List<AnswerKind> get() = myAnswerKinds

}
