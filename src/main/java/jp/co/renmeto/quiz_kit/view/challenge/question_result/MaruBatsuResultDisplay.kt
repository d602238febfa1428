/*
 * Renders results for questions, branching in most getters on question.isMaruBatsu. Flagged
 * questions get a fixed 正 or 誤 label, seigoAnswer and hidden user input. Other questions get the
 * user's input and the plain answer. The class holds no state and is open, so individual getters
 * can be overridden.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question_result

import android.content.Context
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

open class MaruBatsuResultDisplay : QuestionResultRenderer {

    /**
     * Passes the question's answer to Question.isChoiceMaru and picks one of the two fixed labels
     * from the result.
     */
    private fun getMaruBatsuLabel(question: Question): String {
        return if (Question.isChoiceMaru(question.answer)) "正" else "誤"
    }

    override fun isMultipleChoice() = true

    override fun isAnswerable() = true

    override fun isFinished() = true

    override fun hasExplanation() = true

    override fun shouldShowResult(context: Context, userAnswer: UserAnswer) = true

    override fun getHeadHtml() = ""

    override fun getQuestionText(context: Context, userAnswer: UserAnswer): String {
        // For isMaruBatsu questions the user's input is not shown; otherwise it is returned as
        // typed.
        return if (userAnswer.question.isMaruBatsu) "" else userAnswer.userInput
    }

    override fun isPartiallyCorrect(context: Context, userAnswer: UserAnswer) = true

    override fun getCorrectAnswerText(context: Context, userAnswer: UserAnswer): String {
        return ""
    }

    override fun getUserAnswerText(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.answerExplanation
    }

    override fun getExplanationHtml(context: Context, userAnswer: UserAnswer): String {
        return if (userAnswer.question.isMaruBatsu)
            userAnswer.question.seigoAnswer
        else
            userAnswer.question.answer
    }

    override fun getResultLabel(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.descriptionAnswer
    }

    override fun getResultHtml(context: Context, userAnswer: UserAnswer): String {
        val hasAnswerExplanation = userAnswer.question.answerExplanation.isNotBlank()
        return if (userAnswer.question.isMaruBatsu) {
            // The answer label is followed directly by 正 or 誤 and a newline. The explanation label
            // and text are added only for a non-blank explanation, so a blank one leaves the
            // result ending in that newline.
            String.format("%s%s\n%s%s",
                    context.getString(R.string.qk_question_result_content_answer),
                    getMaruBatsuLabel(userAnswer.question),
                    if (hasAnswerExplanation) context.getString(R.string.qk_question_result_content_answer_explanation) else "",
                    if (hasAnswerExplanation) userAnswer.question.answerExplanation else "")
        } else {
            // The user-input label, input and newline appear only for non-blank input. The literal
            // space in the format remains either way, so blank input gives a leading space before
            // the answer label.
            val hasUserInput = userAnswer.userInput.isNotBlank()
            // Example: input "abc", answer "xyz" and no explanation give "<input label>
            // abc\n<answer label> xyz", and a non-blank explanation is appended after one more
            // newline.
            String.format("%s %s%s%s %s%s",
                    if (hasUserInput) context.getString(R.string.qk_question_result_content_user_input) else "",
                    if (hasUserInput) userAnswer.userInput else "",
                    if (hasUserInput) "\n" else "",
                    context.getString(R.string.qk_question_result_content_answer),
                    userAnswer.question.answer,
                    if (hasAnswerExplanation) "\n" + userAnswer.question.answerExplanation else "")
        }
    }

    override fun isCorrect(context: Context, userAnswer: UserAnswer): Boolean {
        // Correctness follows the isMaruBatsu flag alone, and userInput is not compared with the
        // answer.
        return userAnswer.question.isMaruBatsu
    }
}
