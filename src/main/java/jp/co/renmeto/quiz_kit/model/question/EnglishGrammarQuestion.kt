/*
 * Compares English grammar answers while ignoring case, ASCII spaces and periods, and offers every
 * non-blank choice as a candidate.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import java.util.Locale

open class EnglishGrammarQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : Question(quizCategory, csvArray) {

    val myNormalizedAnswer by lazy {
        removeDot(answer.lowercase(Locale.ROOT).replace(" ", ""))
    }

    override fun buildAnswer(userInputs: List<CharSequence>): String {
        return removeDot(userInputs.joinToString("")).lowercase(Locale.ROOT).replace(" ", "")
    }

    private fun removeDot(str: String): String {
        return str.replace(".", "")
    }

    override val normalizedAnswer: String
        get() = myNormalizedAnswer

    /**
     * Recomputed on each read, not cached.
     */
    override val candidateStrings: List<String>
        get() = choices.filter { it.isNotBlank() }

}
