package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

open class MCOQuestion(quizCategory: QuizCategory, csvArray: Array<String>)
    : MCQuestion(quizCategory, csvArray) {

    override fun isRandomChoices(): Boolean = false

    val myAnswerKinds: List<AnswerKind> by lazy {
        choices.map { answerForString(it) }
    }

    override fun getAnswerKinds(): List<AnswerKind> = myAnswerKinds

}
