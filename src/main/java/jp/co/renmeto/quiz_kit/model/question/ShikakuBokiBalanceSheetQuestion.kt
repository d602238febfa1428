/*
 * Gives every balance-sheet question the same six fixed choices, in place of the CSV choice
 * columns.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory

class ShikakuBokiBalanceSheetQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : MCOQuestion(quizCategory, csvArray) {
    override val choices: List<String>
        get() {
            return CHOICES
        }

    companion object {
        val CHOICES = listOf("資産", "費用", "負債", "純資産", "収益", "その他")
    }
}
