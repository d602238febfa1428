/*
 * Overrides only the category label, adding a unit label from QAU and a "No." before the quiz
 * name.
 */
package jp.co.renmeto.quiz_kit.model.question

import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.qa.QAU

class QAQuestion(quizCategory: QuizCategory, csvArray: Array<String>) : Question(quizCategory, csvArray) {

    override fun buildQuestionCategoryString(): String {
        // A null quiz takes the else branch, so the label ends in "No." with nothing after it.
        return if (quiz?.name?.contains(quizCategory.name) == true) {
            "${quizCategory.subject.name} ${quiz?.name ?: ""}"
        } else {
            "${QAU.unitLabelFor(quizCategory.subject.id)} ${quizCategory.name} No.${quiz?.name ?: ""}"
        }
    }
}
