/*
 * Builds the player title and subtitle once, at construction, from the newline-separated lines of
 * description.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class EikaiwaTeibanQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : Question(quizCategory, csvArray) {

    private val myPlayerTitle: String
    private val myPlayerSubtitle: String

    init {
        val texts = description.split("\n")
        // Any other line count throws IllegalStateException while the question is being
        // constructed.
        check(texts.size == 3 || texts.size == 4)
        when (texts.size) {
            3 -> {
                myPlayerTitle = texts[2].replace("(    )", answer)
                myPlayerSubtitle = texts[0]
            }
            4 -> {
                myPlayerTitle = texts[3].replace("(    )", answer)
                myPlayerSubtitle = texts[0] + "\n" + texts[1]
            }
            else -> {
                myPlayerTitle = ""
                myPlayerSubtitle = ""
            }
        }
    }

    override val playerTitle: String
        get() = myPlayerTitle

    override val playerSubtitle: String
        get() = myPlayerSubtitle
}
