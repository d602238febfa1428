/*
 * Quiz carrying only a display name and image, with an ID derived from its category, no questions,
 * and all recording turned off.
 */
package jp.co.renmeto.quiz_kit.model.common

import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory

/**
 * チャレンジ一覧で文字と画像だけを表示するセル（学習コンテンツ・広告など）のクイズ
 */
class VirtualTextImageQuiz(quizCategory: QuizCategory, name: String, imageResID: Int) :
    Quiz(quizCategory, "virtual_quiz_" + quizCategory.id, name, "", imageResID, 0, "", emptyList()) {
    override val questionRecordable: Boolean = false
    override val quizRecordable: Boolean = false
}
