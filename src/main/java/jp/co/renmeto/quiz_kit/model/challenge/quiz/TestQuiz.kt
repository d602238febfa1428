/*
 * Builds a fixed-size test quiz from one study object. The size is the smaller of the object's
 * question count and 10, and the constructor passes that size, plus a localized title formatted
 * with it, to the base Quiz. challengeQuestions fills that many questions by repeated random
 * draws, and the navigation overrides keep the user on this same quiz.
 */
package jp.co.renmeto.quiz_kit.model.challenge.quiz

import android.content.Context
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.study.StudyObject

open class TestQuiz protected constructor(
        context: Context,
        val parentStudyObject: StudyObject,
        quizCategory: QuizCategory) : jp.co.renmeto.quiz_kit.model.study.Quiz(
        quizCategory, "TEST_QUIZ_" + parentStudyObject.id,
        context.getString(
                R.string.qk_study_object_test_quiz,
                Math.min(parentStudyObject.questionsCount, DEFAULT_TEST_QUIZ_ANSWER_COUNT)),
        "", R.drawable.qk_challenge_list_test_quiz,
        Math.min(parentStudyObject.questionsCount, DEFAULT_TEST_QUIZ_ANSWER_COUNT), "", emptyList()) {

    /**
     * Draws random questions until answerCount are collected, skipping IDs already picked. With
     * answerCount 10 the cap is 1000, so from the 1002nd draw on any question is added and the
     * loop still ends. The `!!` throws if the study object returns null.
     */
    override fun challengeQuestions(count: Int, isOrdered: Boolean): List<Question> {
    var questionsList = ArrayList<String>(answerCount)
    var questions = ArrayList<Question>(answerCount)
    var loopCount = 0
    val maxCount = answerCount * 100
    while (questions.size < answerCount) {
        val question = parentStudyObject.questionAtRandom()!!
        val questionId = question.id
        // Duplicates are accepted once the attempt limit has been exceeded.
        if (!questionsList.contains(questionId) || maxCount < loopCount) {
            questionsList.add(questionId)
            questions.add(question)
        }
        loopCount++
    }
    return questions
}

    /**
     * Next, previous and same all return this instance, so any navigation reopens the same test
     * quiz.
     */
    override fun nextQuiz(): jp.co.renmeto.quiz_kit.model.study.Quiz {
        return this
    }

    override fun prevQuiz(): jp.co.renmeto.quiz_kit.model.study.Quiz {
        return this
    }

    override fun sameQuiz(): jp.co.renmeto.quiz_kit.model.study.Quiz {
        return this
    }


    override val questionRecordable: Boolean = false

    override val modifiedName: String = context.getString(
                R.string.qk_study_object_test_quiz_br,
                Math.min(parentStudyObject.questionsCount, DEFAULT_TEST_QUIZ_ANSWER_COUNT))

    override val hasRetryAd: Boolean = true

    override val hasNextButton: Boolean = false


    companion object {

        private const val DEFAULT_TEST_QUIZ_ANSWER_COUNT = 10
    }



}
