/*
 * Builds the result HTML for a question in which answer kinds mark the correct choice. The user's
 * wrong pick and the correct choice each go into a headed block. getResultHtml drives the flow: it
 * joins getQuestionText, getExplanationHtml and getResultLabel in that order, then appends the
 * question's answerExplanation. The correctness and visibility checks are fixed to false here, and
 * the question text is empty.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shikaku

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.question_result.MaruBatsuResultDisplay

/**
 * 回答・正解・解説をまとめた結果表示用の HTML を組み立てる
 */
open class ShikakuResultRenderer : MaruBatsuResultDisplay() {

    private var enabled = false

    override fun isMultipleChoice(): Boolean {
        return enabled
    }

    override fun isCorrect(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }
    override fun isPartiallyCorrect(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }

    override fun getQuestionText(context: Context, userAnswer: UserAnswer): String {
        return  ""
    }
    override fun shouldShowResult(context: Context, userAnswer: UserAnswer): Boolean {
        return false
    }

    /**
     * Walks the choices by index and reads answerKinds at the same index, so answerKinds must be
     * at least as long as choices. A MARU entry fills the 正解 block, and a later MARU overwrites an
     * earlier one. A non-MARU choice equal to userInput fills the 回答 block. Example: choices A, B,
     * C with only B marked MARU and input C give the 回答 C block followed by the 正解 B block. Input
     * B gives only the 正解 B block, because a correct pick never reaches the else branch.
     */
    override fun getExplanationHtml(context: Context, userAnswer: UserAnswer): String {
        val question = userAnswer.question
        var correct = ""
        var user = ""
        for (i in 0..<question.choices.size) {
            val ak = question.answerKinds[i]
            val choice = question.choices[i]
            if (ak == AnswerKind.MARU) { // 正解
                correct = wrapCorrectAnswer(pickChoiceText(question, i))
            }
            else {
                if (userAnswer.userInput == choice) { // 誤答
                    user = wrapUserAnswer(pickChoiceText(question, i))
                }
            }
        }
        return user + correct
    }

    /**
     * Falls back to the choice text when choiceAnswers has no entry at index or holds only
     * whitespace there.
     */
    private fun pickChoiceText(question: Question, index: Int): String {
        val choiceAnswer = if (question.choiceAnswers.size > index) {
            question.choiceAnswers[index]
        } else {
            ""
        }
        if (choiceAnswer.isNotBlank()) { // choiceAnswers に表記があればそちらを優先する
            return choiceAnswer
        } else {
            return question.choices[index]
        }
    }

    protected open fun wrapCorrectAnswer(string: String): String {
        return wrapWithHeader("正解", string)
    }

    fun wrapWithHeader(type: String, string: String): String {
        return "<div><div class=\"shikaku_question_header\">$type</div>$string</div>"
    }

    protected open fun wrapUserAnswer(string: String): String {
        return wrapWithHeader("回答", string)
    }

    override fun getResultLabel(context: Context, userAnswer: UserAnswer): String {
        // The full-width space is inserted after each <li> only when the description contains an
        // image tag; otherwise the description is returned unchanged.
        return if (userAnswer.question.descriptionAnswer.contains("<img")) {
            userAnswer.question.descriptionAnswer.replace("<li>","<li>　")
        } else {
            userAnswer.question.descriptionAnswer
        }
    }

    override fun getResultHtml(context: Context, userAnswer: UserAnswer): String {
        val question = getQuestionText(context, userAnswer)
        val choices = getExplanationHtml(context, userAnswer)
        val descriptionAnswer = getResultLabel(context, userAnswer)
        val answerExplanation = userAnswer.question.answerExplanation
        return question + choices + descriptionAnswer + answerExplanation
    }

}
