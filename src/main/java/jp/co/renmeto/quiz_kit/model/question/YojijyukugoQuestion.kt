/*
 * Kanji-writing question for four-character idioms: the reading comes from description2, its
 * length is derived from it, and its location is fixed at -1.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

/**
 * 四字熟語の問題
 */
class YojijyukugoQuestion(
    quizCategory: QuizCategory,
    csvArray: Array<String>,
) : KanjiKakiQuestion(quizCategory, csvArray) {

    override var furigana: String = ""
        get() = super.description2

    override var furiganaLength: Int = 0
        get() = furigana.length

    override var furiganaLocation: Int = 0
        get() = -1

}
