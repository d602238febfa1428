/*
 * When the question has an answer image path, its explanation alone becomes the result HTML.
 * Otherwise the result HTML comes from MaruBatsuResultDisplay.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question_result

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

class ImageAnswerContentGenerator : MaruBatsuResultDisplay() {
    override fun getResultHtml(context: Context, userAnswer: UserAnswer): String {
        // A path that is empty or only whitespace counts as having no image and goes to the
        // parent.
        return if (!userAnswer.question.answerImagePath.isBlank()) {
            userAnswer.question.answerExplanation
        } else {
            super.getResultHtml(context, userAnswer)
        }
    }
}
