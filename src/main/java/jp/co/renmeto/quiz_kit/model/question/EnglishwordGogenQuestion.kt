/*
 * Supplies the player display fields: the title is the description cut before its first '<', the
 * title sound is soundPath, and the subtitle is the answer.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class EnglishwordGogenQuestion(
    quizCategory: QuizCategory,
    csvArray: Array<String>
) : Question(quizCategory, csvArray) {

    override val playerTitleSoundPath: String get() = soundPath
    override val playerSubtitleSoundPath: String get() = ""
    override val playerSubtitle: String get() = answer

    // description の '<' より前の部分
    val myPlayerTitle: String by lazy {
        val i = description.indexOf('<')
        if (i != -1) description.substring(0, i) else description
    }

    override val playerTitle: String get() = myPlayerTitle
}
