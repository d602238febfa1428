/*
 * Records one chosen option: number indexes choices, answerKinds and choiceImagePaths. A time-out
 * answer reports fixed text and no image.
 */
package jp.co.renmeto.quiz_kit.model.question

import app.util2.elementOrEmpty

class MCUserAnswer(
    question: Question,
    answerKind: AnswerKind,
    val choiceIndex: Int,
    val number: Int
) : UserAnswer(question, answerKind, question.choices.elementOrEmpty(number)) {

    constructor (question: Question, index: Int, number: Int)
            : this(question, question.answerKinds[number], index, number)

    companion object {

        fun createTimeoverChoice(question: Question): MCUserAnswer =
            MCUserAnswer(question, AnswerKind.TIMEOVER, 0, 0)
    }

    val description: String
        get() = if (answerKind != AnswerKind.TIMEOVER)
            question.choices.elementOrEmpty(number) else "TimeOver"

    val imagePath: String
        get() = if (answerKind != AnswerKind.TIMEOVER)
            question.choiceImagePaths.elementOrEmpty(number) else ""
}
