/*
 * Splits the inherited description view vertically. The upper part is a RelativeLayout that holds
 * the description web view and an optional done button. The lower part is a paged questions view.
 * onChallengeStart shrinks the questions area to 1 px and loads the questions. The questions view
 * then reports its content height through QuestionsViewHandler, and the remaining height goes to
 * the description. The done button is shown once a height arrives, flashes when every question is
 * answered, and stops flashing when the challenge finishes.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.content.Context
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.RelativeLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.common.component.FlashingButton

// A view separating 2 areas that describe challenge contents and questions respectively.
// 上半分は、文題、本文、画像などのチャレンジ情報が出題されるエリア。
// 下半分は設問エリア。
class DaimonHTMLMCSplitQuestionDescriptionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : DaimonHTMLMCQuestionDescriptionView(context, attrs, defStyle),
    DaimonHTMLMCSplitQuestionsView.QuestionsViewHandler {

    private var descriptionLayout: RelativeLayout? = null
    private var descriptionLayoutParams: LinearLayout.LayoutParams? = null

    /**
     * Assigning a button sizes it as a qk_button_size square and pins it bottom-right with
     * qk_padding_s margins. It is then hidden and added to descriptionLayout. If descriptionLayout
     * is still null, the button gets its params but is not attached to any layout.
     */
    var doneButton: FlashingButton? = null
        set(value) {
            field = value
            val viewSize = context.resources.getDimensionPixelSize(R.dimen.qk_button_size)
            val margin = context.resources.getDimensionPixelOffset(R.dimen.qk_padding_s)
            val params = RelativeLayout.LayoutParams(viewSize, viewSize).also {
                it.bottomMargin = margin
                it.rightMargin = margin
                it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            }
            field?.also {
                it.layoutParams = params
                it.visibility = GONE
                descriptionLayout?.addView(it)
            }
        }

    private val questionsView: DaimonHTMLMCSplitQuestionsView
    /**
     * Starts with height 0 and weight 0, so the questions area takes no space until
     * setQuestionsViewHeight gives it an explicit pixel height.
     */
    private val questionsLayoutParams  = LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, 0, 0F)

    init {
        questionsView = DaimonHTMLMCSplitQuestionsView(
            context, attrs, defStyle, HtmlMcUserAnswersMaker.getInstance(),this)
        addView(questionsView, questionsLayoutParams)
    }

    //
    // パッケージ内の他クラスのAPI
    //

    // Override
    override suspend fun collectUserAnswers(): Result<List<UserAnswer>> {
        // Delegates entirely to the questions view, which asks each question page for its answer.
        return questionsView.collectUserAnswers()
    }

    // Override
    override fun drawContent(canvas: Canvas) {
        // Composite Viewのため、自分自身のコンテンツはない
    }

    // Override
    override fun addWebView() {
        // Choices are shown in the separate questions view, so the description view is marked as
        // having none.
        descriptionView.hasChoices = false
        val layout = RelativeLayout(context).apply {
            addView(descriptionView,
                RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT))
        }
        // Zero height and zero weight, like the questions area. These params are kept so
        // setQuestionsViewHeight can later give the description whatever height the questions
        // leave over.
        LinearLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            0,
            0F).apply {
            addView(layout, this)
            descriptionLayoutParams = this
        }
        descriptionLayout = layout
    }

    fun onChallengeFinish(challenge: Challenge) {
        doneButton?.visibility = VISIBLE
        doneButton?.stopFlashing()
    }

    // Override
    override fun onChallengeStart(challenge: Challenge) {
        super.onChallengeStart(challenge)
        // Passing 1 instead of 0 means the early return in setQuestionsViewHeight does not match a
        // questions view still measured at 0. The description area therefore receives almost the
        // whole height before any question has reported its size.
        setQuestionsViewHeight(1)
        questionsView.loadChallenge(challenge)
    }

    fun setJavascriptGeneratorToQuestionsView(javascriptGenerator: UserAnswersMaker) {
        questionsView.javascriptGenerator = javascriptGenerator
    }

    //
    // DaimonHTMLMCSplitQuestionsView.QuestionsViewHandler
    //

    override fun onQuestionsHeightChanged(
        questionsView: DaimonHTMLMCSplitQuestionsView, height: Int) {

        // Resizing is posted to the main looper, so the layout params change on the UI thread
        // whichever thread reported the height.
        Handler(Looper.getMainLooper()).post {
            setQuestionsViewHeight(height)
            // The first height report is what reveals the done button.
            if (doneButton?.visibility == GONE) {
                doneButton?.visibility = VISIBLE
            }
        }
    }

    override fun onAllQuestionsAnswered(questionsView: DaimonHTMLMCSplitQuestionsView) {
        doneButton?.startFlashing()
    }

    //
    // Private methods
    //

    // 設問の表示領域の高さを設定し、残りを説明エリアの高さにする
    private fun setQuestionsViewHeight(questionsViewHeight: Int) {
        // Compares against the questions view's measured height, not the last requested value. A
        // request equal to the current laid-out height is therefore skipped.
        if (questionsView.height == questionsViewHeight) {
            return
        }
        // Uses this view's current height. For example, 1000 px total with 300 px of questions
        // leaves 700 px for the description.
        descriptionLayoutParams?.height = height - questionsViewHeight
        questionsLayoutParams.height = questionsViewHeight
        descriptionLayout?.layoutParams = descriptionLayoutParams
        questionsView.layoutParams = questionsLayoutParams
    }
}
