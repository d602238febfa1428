/*
 * Derives description2 by removing the first hiragana run found in the description, and shows a
 * single full-width space as the explanation.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

import kotlin.text.Regex

// 問題文から最初に見つかったひらがな列を削除したものを description2 として返す
class KanjiDowasureQuestion(quizCategory: QuizCategory, csvArray: Array<String>)
    : Question(quizCategory, csvArray) {

    private val myDescription2: String = run {
        val result = HIRAGANA_REGEX.find(description)
        if (result != null) {
            // replace removes every occurrence of the matched text, not only the first one, so
            // "あ漢あ" becomes "漢".
            description.replace(result.value, "")
        } else {
            description
        }
    }

    override val description2: String get() = myDescription2

    override val answerExplanation: String get() = "　"

    companion object {
        val HIRAGANA_REGEX = Regex("[\\u3040-\\u309F]+")
    }
}
