/*
 * Adds nothing to Question and only gives this category its own type.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class GTECSpeakingQuestion(
    quizCategory: QuizCategory, csvArray: Array<String>
) : Question(quizCategory, csvArray)
