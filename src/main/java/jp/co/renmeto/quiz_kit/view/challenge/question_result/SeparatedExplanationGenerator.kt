/*
 * Splits the question's answer description at the first "-----". Text before the marker is kept as
 * it is, and the marker plus everything after it is wrapped in a pre element.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question_result

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

class SeparatedExplanationGenerator : MaruBatsuResultDisplay() {
    override fun getResultLabel(context: Context, userAnswer: UserAnswer): String {
        val searchIndex = 0
        val marker = "-----"
        val ignoreCase = false
        val index = userAnswer.question.descriptionAnswer.indexOf(marker, searchIndex, ignoreCase)
        // Without a marker, the description is returned unchanged.
        if (index == -1) return userAnswer.question.descriptionAnswer
        // Everything from the marker on is shown preformatted
        val before = if (index <= 0) "" else userAnswer.question.descriptionAnswer.substring(0, index - 1)
        val after = userAnswer.question.descriptionAnswer.substring(index)
        return before + "<pre>${after}</pre>"
    }
}
