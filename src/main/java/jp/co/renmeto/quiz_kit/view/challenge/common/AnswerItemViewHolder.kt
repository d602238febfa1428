/*
 * Shows a user's answer as HTML in an AnswerView. setUserAnswer builds the body with the
 * overridable buildContent and the head with getHeadHtml and loads both, and onOutQuestion clears
 * the view.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer

/**
 * 解答をHTMLで表示する AnswerViewHolder
 */
open class AnswerItemViewHolder(
    private val contentGenerator: QuestionResultRenderer,
    override val view: AnswerView
) : AnswerViewHolder {

    /**
     * The default ignores challenge and context beyond passing context to the renderer; subclasses
     * can override it to use them.
     */
    protected open fun buildContent(context: Context, contentGenerator: QuestionResultRenderer, challenge: Challenge, userAnswer: UserAnswer): String =
        contentGenerator.getResultHtml(context, userAnswer)

    override fun setUserAnswer(challenge: Challenge, userAnswer: UserAnswer) {
        // The body and head are passed in loadHtml's order, body then head.
        view.loadHtml(buildContent(view.context, contentGenerator, challenge, userAnswer), contentGenerator.getHeadHtml())
    }

    override fun onOutQuestion() {
        view.clear()
    }
}
