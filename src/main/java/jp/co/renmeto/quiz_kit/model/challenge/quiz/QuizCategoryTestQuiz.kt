/*
 * A TestQuiz built from a single category, passed as both of its source arguments.
 */
package jp.co.renmeto.quiz_kit.model.challenge.quiz

import android.content.Context

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class QuizCategoryTestQuiz(context: Context,
                           quizCategory: QuizCategory
): TestQuiz(context, quizCategory, quizCategory)
