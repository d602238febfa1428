package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class KanjiYomiQuestion(
    quizCategory: QuizCategory, csvArray: Array<String>
) : Question(quizCategory, csvArray) {

    val myAnswerExplanation: String by lazy {
        val s = if (super.getDescription2().isNotBlank()) super.getDescription2() else super.getDescription()
        val rep = super.getDescription().replace(s,s + "(" + answer + ")")
        rep + "\n" + super.getAnswerExplanation() + "\n" + super.getExtraDescription()
    }

    override fun getAnswerExplanation(): String = myAnswerExplanation

}
