/*
 * Immutable record of one answer; the factory builds a time-over answer with no user input.
 */
package jp.co.renmeto.quiz_kit.model.question

/**
 * 1問に対するユーザーの答え
 */
open class UserAnswer(val question: Question, val answerKind: AnswerKind, val userInput: String) {
    companion object {
        fun createTimeoverUserAnswer(question: Question): UserAnswer =
            UserAnswer(question, AnswerKind.TIMEOVER, "")
    }
}
