/*
 * Adds no members; every behavior comes from KanjiKakiQuestion unchanged.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class MachigaiKanjiQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : KanjiKakiQuestion(quizCategory, csvArray)
