/*
 * Every assignment to isShowAnswer reloads the current question's HTML, and buildQuestionHtml
 * appends the answer in a qk_question_answer div while the flag is true. With no question set, the
 * assignment only stores the flag.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html

import android.content.Context
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * 正解を表示する指示で、問題文の下に正解を出すHTMLの問題文（カードドリル用）
 */
class ShowAnswerHTMLQuestionDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    HTMLQuestionDescriptionView(context, attrs, defStyle) {

    override var isShowAnswer: Boolean
        get() = super.isShowAnswer
        set(value) {
            super.isShowAnswer = value
            question?.let { loadQuestion(it) }
        }

    override fun buildQuestionHtml(question: Question): String =
        if (isShowAnswer) super.buildQuestionHtml(question) + "<div class=\"qk_question_answer\">${question.answer}</div>"
        else super.buildQuestionHtml(question)
}
