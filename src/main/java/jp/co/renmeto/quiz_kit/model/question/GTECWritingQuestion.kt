/*
 * Reuses EnglishGrammarQuestion behaviour unchanged under a separate type for this category.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class GTECWritingQuestion(
    quizCategory: QuizCategory,
    csvArray: Array<String>
) : EnglishGrammarQuestion(quizCategory, csvArray)
