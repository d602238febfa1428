/*
 * Shows one formula choice as a MathView with a Button over it, both filling the frame, and sends
 * taps on the button to this view's click listener. setContent wraps the text in divs whose class
 * includes the question type's romaji value and passes the MathJax head HTML.
 */
package jp.co.renmeto.quiz_kit.view.challenge.math_jax

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import mathjax.MathJaxResultContent
import mathview.MathView

/**
 * 数式で書かれた選択肢1つ。数式の上に透明なボタンを重ねる
 */
class MathJaxChoiceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val mathView = MathView(context)
    private val button = Button(context).apply {
        setBackgroundResource(R.drawable.qk_challenge_mc_question_math_jax_choice_view_button_background)
    }

    init {
        addView(mathView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * The button is added after the math view, so it lies on top and receives the touches.
     * Forwarding through performClick makes the listener set here fire, and forwarding stays in
     * place even after a null listener is set.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)
        button.setOnClickListener { performClick() }
    }

    fun clearContent() {
        mathView.clear()
    }

    fun setContent(questionType: QuestionType, text: String) {
        mathView.loadHtml(
            "<div class=\"qk_question_choice_content qk_question_type_${questionType.romajiLowerValue}\">" +
                "<div class=\"math_jax_font\">$text</div></div>",
            MathJaxResultContent.instance.getHeadHtml()
        )
    }
}
