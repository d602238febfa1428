package mathjax

import android.content.Context
import android.text.TextUtils
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer

class MathJaxResultContent private constructor() : QuestionResultRenderer {
    private val mathJaxScript =
        """
    <style>
    @font-face {
    font-family: "MathJax_Main-Regular";
      src: url('file:///android_asset/math_jax/fonts/HTML-CSS/TeX/otf/MathJax_Main-Regular.otf') format('opentype');
    }
    div.math_jax_font {
        font-family: MathJax_Main-Regular; sans-serif;
    }
    </style>
    <script type="text/x-mathjax-config">
    MathJax.Hub.Config({
        extensions: ["tex2jax.js"],
        messageStyle: "none",
        showMathMenu: false,
        displayAlign: "left",
        jax: ["input/TeX","output/HTML-CSS"],
        tex2jax: {inlineMath: [["${'$'}","${'$'}"],["\\(","\\)"]], preview: "none"},
        "HTML-CSS": {linebreaks:  {automatic: true}},
    });
    </script>
    <script type="text/javascript" src="file:///android_asset/math_jax/MathJax.js"></script>"""
    private var revealed = false

    companion object {
        @JvmField
        var instance: MathJaxResultContent = MathJaxResultContent()
    }

    private fun replaceDoubleDollar(text: String): String {
        return text.replace("$${'$'}", "${'$'}")
    }

    override fun getHeadHtml(): String = mathJaxScript

    override fun isAnswerable(): Boolean {
        return true
    }

    override fun shouldShowResult(
        context: Context,
        userAnswer: UserAnswer,
    ): Boolean {
        return true
    }

    override fun getQuestionText(
        context: Context,
        userAnswer: UserAnswer,
    ): String {
        return replaceDoubleDollar(userAnswer.userInput)
    }

    override fun getResultHtml(
        context: Context,
        userAnswer: UserAnswer,
    ): String {
        val userInput = TextUtils.htmlEncode(replaceDoubleDollar(userAnswer.userInput))
        val answer = replaceDoubleDollar(userAnswer.question.answer)
        val blankAnswer = userAnswer.userInput.isBlank()
        val blankAnswerExplanation = userAnswer.question.answerExplanation.isBlank()
        return String.format(
            "%s%s%s%s%s%s%s",
            // ユーザー入力 ラベル
            if (blankAnswer) {
                ""
            } else {
                context.getString(R.string.qk_question_result_content_user_input)
            },
            // ユーザー入力 本文
            if (blankAnswer) {
                ""
            } else {
                userInput
            },
            // ユーザー入力終端
            if (blankAnswer) {
                ""
            } else {
                "<br />"
            },
            // 正解 ラベル
            context.getString(R.string.qk_question_result_content_answer),
            // 正解 本文
            answer,
            // 解説区切り
            if (blankAnswerExplanation) {
                ""
            } else {
                "<hr />"
            },
            // 解説本文
            if (blankAnswerExplanation) {
                ""
            } else {
                userAnswer.question.answerExplanation
            },
        )
    }

    override fun getCorrectAnswerText(
        context: Context,
        userAnswer: UserAnswer,
    ): String {
        return ""
    }

    override fun getUserAnswerText(
        context: Context,
        userAnswer: UserAnswer,
    ): String {
        return userAnswer.question.answerExplanation
    }

    override fun isCorrect(
        context: Context,
        userAnswer: UserAnswer,
    ): Boolean {
        return true
    }

    override fun isPartiallyCorrect(
        context: Context,
        userAnswer: UserAnswer,
    ): Boolean {
        return true
    }

    override fun isMultipleChoice(): Boolean {
        return false
    }

    override fun getResultLabel(
        context: Context,
        userAnswer: UserAnswer,
    ): String {
        return context.getString(R.string.qk_question_result_content_description) + userAnswer.question.descriptionAnswer
    }

    override fun getExplanationHtml(
        context: Context,
        userAnswer: UserAnswer,
    ): String {
        return replaceDoubleDollar(userAnswer.question.answer)
    }

    override fun hasExplanation(): Boolean {
        return revealed
    }

    override fun isFinished(): Boolean {
        return true
    }
}
