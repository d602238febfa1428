/*
 * A choice cell in a FrameLayout: a transparent AnswerLinearView renders HTML, and a button
 * stretched over it receives taps. A listener passed to setOnClickListener is attached to the
 * button instead of this view. setQuestionContent wraps the text in divs whose class names include
 * the question type.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerLinearView

// 選択式の回答用View
class HTMLChoiceView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val htmlView: AnswerLinearView = AnswerLinearView(context).apply {
        setBackgroundColor(Color.TRANSPARENT)
    }
    private val button: Button = Button(context).apply {
        setBackgroundResource(
            R.drawable.qk_challenge_mc_question_math_jax_choice_view_button_background)
    }

    var questionType: QuestionType = QuestionType.NONE

    init {
        val layout = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT).apply {
            setMargins(0, 0, 0, 0)
        }
        addView(htmlView, layout)
        // Added after htmlView, so the button lies on top in the FrameLayout and takes the
        // touches.
        addView(button, LayoutParams.MATCH_PARENT)
    }

    override fun setOnClickListener(l: OnClickListener?) {
        button.setOnClickListener { v: View ->
            l?.onClick(v)
            // This override never registers l on the view itself, so performClick here does not
            // call l a second time.
            performClick()
        }
    }

    fun clearContent() {
        htmlView.clear()
    }

    /**
     * The HTML is built from the questionType parameter, not the questionType property.
     */
    fun setQuestionContent(questionType: QuestionType, text: String) {
        val data =
            "<div class=\"qk_question_choice_content qk_question_type_" +
            questionType.romajiLowerValue + "\">" +
            "<div>" + text + "</div>" +
            "</div>"
        htmlView.loadHtml(data, "")
    }
}
