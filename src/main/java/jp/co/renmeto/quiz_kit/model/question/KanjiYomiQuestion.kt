/*
 * Lazily builds an explanation that marks the description with the answer.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class KanjiYomiQuestion(
    quizCategory: QuizCategory, csvArray: Array<String>
) : Question(quizCategory, csvArray) {

    val myAnswerExplanation: String by lazy {
        val s = if (super.description2.isNotBlank()) super.description2 else super.description
        // The answer goes after each occurrence of s, so s "漢字" with answer "かんじ" gives "漢字(かんじ)".
        // If description2 is blank, s is the whole description.
        val rep = super.description.replace(s,s + "(" + answer + ")")
        rep + "\n" + super.answerExplanation + "\n" + super.extraDescription
    }

    override val answerExplanation: String get() = myAnswerExplanation

}
