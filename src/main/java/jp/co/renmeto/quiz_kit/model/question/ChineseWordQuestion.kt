/*
 * Feeds the player with the base extraDescription as its title, the answer as its subtitle and
 * soundPath as the title's sound, while extraDescription itself reads empty.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class ChineseWordQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : Question(quizCategory, csvArray) {

    override val playerTitle: String
        get() = super.extraDescription

    override val playerSubtitle: String
        get() = super.answer

    override val playerTitleSoundPath: String
        get() = super.soundPath

    override val extraDescription: String
        get() = ""
}
