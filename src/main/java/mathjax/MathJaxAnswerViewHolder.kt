/*
 * Shows the rendered result for a user's answer in a web view reused from MathJaxViewCache.
 * setUserAnswer refills one map of script values, scrolls to the top and hands the map and the
 * answer image path to render, while onOutQuestion resets the view between questions.
 */
package mathjax

import android.content.Context
import android.view.View
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer

class MathJaxAnswerViewHolder(
    context: Context,
    private val contentGenerator: QuestionResultRenderer,
) : AnswerViewHolder {
    private val answerView: ChallengeListState

    override val view: View
        get() = answerView

    /**
     * True after the first setUserAnswer, so the font size entry is put into the map only once per
     * holder.
     */
    private var fontSizeApplied = false

    private val answerData = HashMap<String, String>()

    init {
        answerView = MathJaxViewCache.getAnswerWebView(context)
    }

    override fun onOutQuestion() {
        answerView.reset()
    }

    override fun setUserAnswer(
        challenge: Challenge,
        userAnswer: UserAnswer,
    ) {
        // Clearing drops every earlier entry, so from the second call on the map holds only the
        // formula HTML.
        answerData.clear()

        view.scrollTo(0, 0)

        answerData.put(
            "LaTexFormula",
            contentGenerator.getResultHtml(view.context, userAnswer),
        )
        if (!fontSizeApplied) {
            fontSizeApplied = true
            answerData.put(
                MathJaxScriptBuilder.JS_ELEMENT_FONT_SIZE,
                if (ScreenMetrics.SCREEN_TYPE.isPhone) "48" else "32",
            )
        }
        answerView.render(answerData, userAnswer.question.answerImagePath)
    }
}
