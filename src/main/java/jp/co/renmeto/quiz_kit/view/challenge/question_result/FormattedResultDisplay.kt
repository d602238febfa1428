/*
 * Renders results for questions whose answer can be written into a template sentence.
 * getExplanationHtml fills the blank in description2, and getResultHtml reuses that filled
 * sentence. When an explanation exists, getResultHtml wraps the sentence with a resource label and
 * the explanation; otherwise it falls back to the description and the bare answer. The state flags
 * are all fixed to true, and the class exists as one shared instance.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question_result

import android.content.Context
import java.util.Locale
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

class FormattedResultDisplay private constructor() : QuestionResultRenderer {
    companion object {
        @JvmField
        val instance = FormattedResultDisplay()
    }

    override fun isMultipleChoice(): Boolean {
        return true
    }

    override fun isAnswerable(): Boolean {
        return true
    }

    override fun isFinished(): Boolean {
        return true
    }

    override fun hasExplanation(): Boolean {
        return true
    }

    override fun getHeadHtml(): String {
        return ""
    }

    override fun getQuestionText(context: Context, userAnswer: UserAnswer): String {
        return ""
    }

    /**
     * Partial correctness here only mirrors whether a non-blank answer explanation exists,
     * whatever the user typed.
     */
    override fun isPartiallyCorrect(context: Context, userAnswer: UserAnswer): Boolean {
        return userAnswer.question.answerExplanation.isNotBlank()
    }

    override fun getCorrectAnswerText(context: Context, userAnswer: UserAnswer): String {
        return ""
    }

    override fun getUserAnswerText(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.answerExplanation
    }

    override fun getExplanationHtml(context: Context, userAnswer: UserAnswer): String {
        // fills the "()" blank in description2 with the answer
        return if (userAnswer.question.description2.isNotBlank()) {
            userAnswer.question.description2
                    .replace("()", String.format(Locale.JAPAN, "( %s )", userAnswer.question.answer))
        } else {
            userAnswer.question.answer
        }
    }

    override fun getResultLabel(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.descriptionAnswer
    }

    override fun shouldShowResult(context: Context, userAnswer: UserAnswer): Boolean {
        return true
    }

    override fun getResultHtml(context: Context, userAnswer: UserAnswer): String {
        // With an explanation, the result is the answer label directly followed by the filled
        // sentence, then a blank line, then the explanation. Without one, it is the description
        // and the answer on two lines, and no resource label is used.
        return if (userAnswer.question.answerExplanation.isNotBlank()) {
            String.format(Locale.JAPAN
                    , "%s%s\n\n%s"
                    , context.resources.getString(R.string.qk_question_result_content_answer)
                    , getExplanationHtml(context, userAnswer)
                    , userAnswer.question.answerExplanation)
        } else {
            String.format(Locale.JAPAN
                    , "%s\n%s"
                    , userAnswer.question.description
                    , userAnswer.question.answer)
        }
    }

    override fun isCorrect(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }
}
