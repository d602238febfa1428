/*
 * Moves the base extraDescription and description2 into the player title and subtitle, and hides
 * both elsewhere by returning empty strings.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class ChukaiwaQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : Question(quizCategory, csvArray) {

    override val playerTitle: String
        get() = super.extraDescription

    override val playerSubtitle: String
        get() = super.description2

    override val extraDescription: String
        get() = ""

    override val description2: String
        get() = ""
}
