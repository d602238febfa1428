package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class MushikuiKanjiQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : Question(quizCategory, csvArray) {
    override fun answerForString(string: String): AnswerKind {
        return if (string == answer) {
            AnswerKind.MARU
        } else {
            AnswerKind.BATSU
        }
    }

    // The first two choices use their first character, the rest their second one
    fun questionCharAtIndex(index: Int): String {
        return choices[index].substring(if (index < 2) 0 else 1, if (index >= 2) 2 else 1)
    }
}
