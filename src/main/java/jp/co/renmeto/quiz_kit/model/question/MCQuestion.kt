/*
 * A Question subtype for multiple choice with no behaviour of its own.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

open class MCQuestion(
    quizCategory: QuizCategory, csvArray: Array<String>
) : Question(quizCategory, csvArray)
