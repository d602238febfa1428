/*
 * Renders a list of questions as one HTML page of radio-button choices and reads the user's
 * selections back from it. showQuestions stores the questions, builds the markup and script from
 * the injected answers maker, and loads them. collectUserAnswers later runs a page script and
 * hands its string result to the same maker, which parses it against the stored questions.
 * showQuestions must therefore run before collecting, or the parse sees an empty list.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.content.Context
import android.util.AttributeSet
import android.webkit.ValueCallback
import androidx.core.content.ContextCompat
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerView
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

open class DaimonHTMLMCQuestionWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    userAnswersMaker: UserAnswersMaker = HtmlMcUserAnswersMaker.getInstance()
) : AnswerView(context, attrs, defStyle) {

    /**
     * Besides storing the flag, setting it switches the background between two description
     * colours. The flag also decides whether extra descriptions are shown and whether choice lists
     * get the no-padding class.
     */
    var hasDescription = true
        set(value) {
            field = value
            val colorId =
                if (value) R.color.qk_challenge_text_image_question_description_background_color
                else R.color.qk_challenge_text_image_question_description_background_color2
            setBackgroundColor(ContextCompat.getColor(context, colorId))
        }

    var hasChoices = true

    private val userAnswersProvider = userAnswersMaker

    private var questions: List<Question> = emptyList()

    /**
     * Question texts and choices are inserted as is, so any markup in them is rendered. Without
     * choices, only the extra description, if any, goes into each question div, and the outer div
     * gains a bottom-padding class.
     */
    private fun buildHtml(questions: List<Question>): String {
        val stringBuilder = StringBuilder()
        val divContentFormat = String.format(Locale.ENGLISH,
            "<div class=\"%s\">",
            if (hasChoices) "qk_question_content" else "qk_question_content qk_question_content_padding_bottom"
        )
        stringBuilder.append(divContentFormat)
        for (question in questions) {
            stringBuilder.append("<div class=\"qk_question\">")
            if (hasDescription && question.extraDescription.isNotBlank()) {
                val extraDescriptionTag = String.format(Locale.JAPAN,
                    "<div class=\"qk_question_extra_description\">%s</div>",
                    question.extraDescription)
                stringBuilder.append(extraDescriptionTag)
            }
            if (hasChoices) {
                val descriptionTag = String.format(Locale.JAPAN,
                    "<div class=\"qk_question_description clearfix\">%s</div>",
                    question.description)
                stringBuilder.append(descriptionTag)
                val choicesTag = String.format(Locale.ENGLISH,
                    "<ol class=\"%s clearfix\">",
                    if (hasDescription) "qk_choices" else "qk_choices qk_no_padding")
                stringBuilder.append(choicesTag)
                for ((index, choice) in question.choices.withIndex()) {
                    val choiceTag = String.format(Locale.ENGLISH,
                        "<li class=\"%s clearfix\">",
                        if (hasDescription) "qk_choice" else "qk_choice qk_no_padding")
                    stringBuilder.append(choiceTag)
                    // Each radio is grouped by the question id and valued by the choice index. For
                    // example, a question with id q1 and three choices gives three inputs named q1
                    // with values 0, 1 and 2. The maker's attributes are added to every input.
                    val inputTag = String.format(Locale.JAPAN,
                        "<label><div class=\"qk_choice_input android\"><input type=\"radio\" name=\"%s\" value=\"%d\" %s /></div><div class='qk_choice_text'>%s</div></label>",
                        question.id, index, userAnswersProvider.attributes, choice)
                    stringBuilder.append(inputTag)
                    val liEndTag = "</li>"
                    stringBuilder.append(liEndTag)
                }
                val endChoiceTag = "</ol>"
                stringBuilder.append(endChoiceTag)
            }
            val divEndTag = "</div>"
            stringBuilder.append(divEndTag)
        }
        val content = stringBuilder.append("</div>").toString()
        return content
    }

    /**
     * Suspends until the page script's result reaches the callback, which resumes with the parsed
     * answers or with a failure.
     */
    suspend fun collectUserAnswers(): Result<List<UserAnswer>> {
        return suspendCoroutine { continuation ->
            evaluateJavascript("collectUserInputs();", AnswerValueCallback(continuation, this))
        }
    }

    // Parses the page's collected inputs; any failure is passed on as a failed result.
    private class AnswerValueCallback(
        private val continuation: Continuation<Result<List<UserAnswer>>>,
        private val view: DaimonHTMLMCQuestionWebView
    ) :
        ValueCallback<String> {
        /**
         * A null result makes the !! throw, which ends in the same failure path as a parse error.
         */
        override fun onReceiveValue(value: String?) {
            try {
                val answers = view.userAnswersProvider
                    .parseUserAnswers(view.questions, value!!)
                continuation.resume(Result.success(answers))
            } catch (exception: Exception) {
                continuation.resume(Result.failure(exception))
            }
        }
    }

    /**
     * A blank collect script yields an empty string, so no script element is added to the page.
     */
    protected fun buildScriptTag(): String {
        val script = userAnswersProvider.collectScript
        return if (script.isNotBlank()) {
            String.format(Locale.ENGLISH, "<script type='text/javascript'>\n%s\n</script>", script)
        } else {
            ""
        }
    }

    fun showQuestions(questions: List<Question>) {
        // Stored before loading so that a later collection parses against the questions now on the
        // page.
        this.questions = questions
        val content = buildHtml(questions)
        val scriptTag = buildScriptTag()
        loadHtml(content, scriptTag)
    }

}
