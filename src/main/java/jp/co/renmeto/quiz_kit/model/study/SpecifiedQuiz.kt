/*
 * Wraps a chosen list of questions as a one-off quiz. It takes its category, ID and title from the
 * first question. Navigation returns the quiz itself, and the retry ad, result recording and next
 * button are all turned off.
 */
package jp.co.renmeto.quiz_kit.model.study

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * An empty list throws NoSuchElementException from `first()`. A first question with ID "q7" gives
 * the ID "specified_quiz_q7", and three questions give a question count of 3.
 */
class SpecifiedQuiz(questions: List<Question>) : Quiz(questions.first().quizCategory, "specified_quiz_" + questions.first().id, questions.first().title, "", R.drawable.qk_challenge_list_test_quiz, questions.size, "", questions) {
    override val hasRetryAd: Boolean = false
    override val questionRecordable: Boolean = false
    override val hasNextButton: Boolean = false

    companion object {
        /**
         * Each path is resolved through the global model, and the first path that cannot be found
         * throws, so no partial quiz is built.
         */
        fun makeSpecifiedQuizFrom(questionPaths: List<String>): SpecifiedQuiz = SpecifiedQuiz(questionPaths.map { AppState.model.findQuestionByQuestionPath(it) ?: throw IllegalArgumentException("question$it does not exist.") })
    }
    /**
     * Builds a quiz that holds only this one question.
     */
    constructor(question: Question): this(listOf(question))

    /**
     * Returning itself keeps the same question set when navigation is requested.
     */
    override fun nextQuiz(): Quiz {
        return this
    }

    override fun prevQuiz(): Quiz {
        return this
    }

    override fun sameQuiz(): Quiz {
        return this
    }

    /**
     * IDs in the same order as the questions.
     */
    val questionIds: List<String> get() = questions.map { it.id }.toList()
}
