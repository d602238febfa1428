/*
 * Handles a Chinese grammar question whose player shows the base extraDescription and description2
 * as its title and subtitle, while those fields read empty elsewhere. Answers are compared only
 * after spacing and punctuation are stripped.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class ChineseGrammarQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : Question(quizCategory, csvArray) {

    private val _normalizedAnswer by lazy {
        normalizeAnswer(answer)
    }

    private val _candidateStrings by lazy {
        choices.filter { it.isNotBlank() }
    }

    override val playerTitle: String
        get() = super.extraDescription

    override val playerSubtitle: String
        get() = super.description2

    /**
     * Uses the same normalisation as the stored answer, so the inputs "我 是" and "学生。" join to
     * "我是学生".
     */
    override fun buildAnswer(userInputs: List<CharSequence>): String {
        return normalizeAnswer(userInputs.joinToString(""))
    }

    /**
     * Only whitespace, '.', 。, 、 and the full-width ！ and ？ are removed.
     */
    private fun normalizeAnswer(str: String): String {
        return str.replace("[\\s\\.。、！？]".toRegex(), "")
    }

    override val normalizedAnswer: String
        get() = _normalizedAnswer

    override val candidateStrings: List<String>
        get() = _candidateStrings

    override val extraDescription: String
        get() = ""

    override val description2: String
        get() = ""
}
