/*
 * Renders the answer-result view of an HTML multiple-choice question as HTML strings.
 * getResultHtml joins the per-choice markup from getExplanationHtml with the question's
 * descriptionAnswer and answerExplanation, in that order. Each choice's mark comes from comparing
 * its answer kind and text with the user's input. The other overrides return fixed values and keep
 * no state.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.content.Context
import java.util.Locale
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer

/** HTML 形式の選択問題で回答結果を表示するためのデータ。
 */
class HtmlMcUserAnswerResult : QuestionResultRenderer {

    override fun getHeadHtml(): String = ""

    override fun isFinished(): Boolean = true

    override fun isAnswerable(): Boolean = true

    override fun isCorrect(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }

    override fun isPartiallyCorrect(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }

    override fun isMultipleChoice(): Boolean {
        return false
    }

    override fun hasExplanation(): Boolean {
        return true
    }

    override fun shouldShowResult(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }

    override fun getQuestionText(context: Context, userAnswer: UserAnswer): String {
        return ""
    }

    // 選択肢を表示する。
    val isShowChoices: Boolean = true

    /** 問題の答えの説明文を返す。
     */
    override fun getResultLabel(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.descriptionAnswer
    }

    /** ヒントの説明文を返す。
     */
    override fun getCorrectAnswerText(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.hintDescription
    }

    override fun getUserAnswerText(context: Context, userAnswer: UserAnswer): String {
        return userAnswer.question.answerExplanation
    }

    override fun getResultHtml(context: Context, userAnswer: UserAnswer): String {
        // The parts are joined with no separator: choice list first, then the answer description,
        // then the explanation text, so any spacing has to come from the question's own HTML.
        return getExplanationHtml(context, userAnswer) + getResultLabel(context, userAnswer) + getUserAnswerText(context, userAnswer)
    }

    override fun getExplanationHtml(context: Context, userAnswer: UserAnswer): String {
        val result = StringBuilder()

        val question = userAnswer.question

        result.append("<div class=\"qk_answer_user_choices\">")          // 選択肢全体

        // answerKinds is read at the same index as choices, so it must hold at least as many
        // entries as choices or this loop throws IndexOutOfBoundsException.
        val len = question.choices.size
        for (idx in 0 until len) {
            val kind = question.answerKinds[idx]

            val answerText = question.choices[idx]

            // A MARU choice always gets qk_answer_maru, even if the user picked it; otherwise a
            // choice equal to userInput gets qk_answer_batsu. E.g. choices [A, B, C] with B as
            // MARU and input "C" give none, maru, batsu.
            val resultClass = if (kind == AnswerKind.MARU) {
                // 正解は配列の値に係わらず○を表示
                "qk_answer_maru"
            } else if (userAnswer.userInput == answerText) {
                //  ユーザの回答と一致する答えに×を付ける
                "qk_answer_batsu"
            } else {
                // 正解でも不正解でもない場合は何も表示しない
                "qk_answer_none"
            }

            result.append("<div class=\"qk_answer_user_choice\">")   // 選択肢１つ
            // The same class goes on the image div and the text div, so one mark style covers
            // both.
            val image = String.format(Locale.JAPAN, "<div class=\"qk_answer_image %s android\"></div>", resultClass)
            result.append(image)
            // The shown text is choiceAnswers[idx] when that index exists and is not blank, else
            // the choice itself; the match above still compares against choices, not
            // choiceAnswers.
            val text = String.format("<div class=\"qk_text %s\">%s</div>", resultClass, if (idx < question.choiceAnswers.size && question.choiceAnswers[idx].isNotBlank()) question.choiceAnswers[idx] else answerText)
            result.append(text)
            result.append("</div>")  // 選択肢１つ
        }
        result.append("</div>")   // 選択肢(複数)

        return result.toString()
    }
}
