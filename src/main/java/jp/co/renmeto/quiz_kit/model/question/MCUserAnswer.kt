package jp.co.renmeto.quiz_kit.model.question

import util.listStringOrEmpty

class MCUserAnswer(
    question: Question,
    answerKind: AnswerKind,
    val choiceIndex: Int,
    val number: Int
) : UserAnswer(question, answerKind, listStringOrEmpty(question.choices, number)) {

    constructor (question: Question, index: Int, number: Int)
            : this(question, question.answerKinds[number], index, number)

    companion object {

        fun createTimeoverChoice(question: Question): MCUserAnswer =
            MCUserAnswer(question, AnswerKind.TIMEOVER, 0, 0)
    }

    val description: String
        get() = if (answerKind != AnswerKind.TIMEOVER)
            listStringOrEmpty(question.choices, number) else "TimeOver"

    val imagePath: String
        get() = if (answerKind != AnswerKind.TIMEOVER)
            listStringOrEmpty(question.choiceImagePaths, number) else ""
}
