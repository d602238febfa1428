/*
 * Offers each character of the answer as a separate choice.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class PochiQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : Question(quizCategory, csvArray) {
    private val mySplittedAnswers by lazy {
        // Zero-width split between characters, so "abc" gives a, b, c.
        answer.split("(?<=.)(?=.)".toRegex())
    }

    override val choices: List<String>
        get() {
            return mySplittedAnswers
        }
}
