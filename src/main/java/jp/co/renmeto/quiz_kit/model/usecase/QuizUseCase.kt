/*
 * Contract mapping a quiz to a list image resource and manten label.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.model.study.Quiz

interface QuizUseCase {
    fun imageResID(quiz: Quiz): Int
    fun mantenName(quiz: Quiz): String
}
