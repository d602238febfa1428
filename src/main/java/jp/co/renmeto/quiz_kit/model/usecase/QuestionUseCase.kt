/*
 * Contract for a question's annotated result title and the answer paired with it.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import jp.co.renmeto.quiz_kit.model.entity.AnnotatedStringWithRuby
import jp.co.renmeto.quiz_kit.model.question.Question

interface QuestionUseCase {
    fun resultTitle(question: Question): AnnotatedStringWithRuby
    fun resultAnswer(question: Question): String?
}
