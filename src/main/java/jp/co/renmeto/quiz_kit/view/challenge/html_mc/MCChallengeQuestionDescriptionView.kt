/*
 * Shows a multiple-choice question: an HTML description on top and a row of generated buttons
 * below it, one for each answer choice, and it reports the tapped choice back to the challenge
 * activity. The companion factories differ only in the layout lambda they pass in. That lambda
 * places the choice buttons inside the user-input ConstraintLayout: as one row, as one column, or
 * in a fixed six-choice grid. Buttons are created lazily and reused across questions, so the
 * lambda runs again only when the pool grows. bindQuestion must run before answers arrive, because
 * it creates the buttons, attaches a user answer to each one and then enables them.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.MCUserAnswer
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.common.PlaySoundImageButton
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionIndexViewInterface
import jp.co.renmeto.quiz_kit.view.challenge.common.TegakiNoteView
import jp.co.renmeto.quiz_kit.view.challenge.html.HTMLQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeChoiceViewHolder

/**
 * The last constructor argument receives the input container, the full button pool, the optional
 * tegaki button and the padding in pixels, and must set every button's constraints. It is called
 * from updateChoiceViews whenever new buttons were added.
 */
open class MCChallengeQuestionDescriptionView(
    challengeActivity: BaseChallengeActivity,
    layoutId: Int,
    renderQuestionIndex: Boolean,
    tegakiViewFeatureEnabled: Boolean,
    private val layoutParamSetter: (ConstraintLayout, ArrayList<ChallengeChoiceViewHolder>, ImageButton?, Int) -> Unit
) :
    QuestionContentViewHolder(
        challengeActivity,
        layoutId,
        R.id.qk_challenge_question_description,
        0),
    ChallengeChoiceViewHolder.UserAnswerListener,
    QuestionIndexViewInterface {

    companion object {

        /**
         * Toggles the tegaki note on the HTML description. When tegakiNoteViewStatus equals 4 the
         * note is shown, and for any other status it is hidden. Nothing happens when there is no
         * description view or it is not an HTML one.
         */
        fun onTegakiButtonClick(view: MCChallengeQuestionDescriptionView, tgkBtn: View) {
            val v = view.questionDescriptionView ?: return
            (v as? HTMLQuestionDescriptionView)?.run {
                if (tegakiNoteViewStatus == 4) {
                    showTegakiNote()
                } else {
                    hideTegakiNote()
                }
            }
        }

        /**
         * Builds the six-choice grid variant with the fixed content layout, the question index
         * rendered and the tegaki button turned off. The button size is read once here and
         * captured by the lambda for every later relayout.
         */
        fun createSixChoiceView(activity: BaseChallengeActivity) : MCChallengeQuestionDescriptionView {
            val buttonSize = activity.resources.getDimensionPixelSize(R.dimen.qk_button_size)
            return MCChallengeQuestionDescriptionView(
                activity,
                R.layout.qk_challenge_html_mc_question_content,
                true,
                false) {
                    userInputBaseView: ConstraintLayout,
                    choiceViewHolders: ArrayList<ChallengeChoiceViewHolder>,
                    tegakiBtn: ImageButton?,
                    spacing: Int -> layoutSixChoices(buttonSize, userInputBaseView, choiceViewHolders, tegakiBtn, spacing)
            }
        }

        /**
         * Builds a variant that lays choices out side by side in one row. Whether the tegaki
         * button exists comes from a boolean resource.
         */
        fun createRowChoiceView(
            activity: BaseChallengeActivity,
            layoutId: Int,
            renderQuestionIndex: Boolean
        ) : MCChallengeQuestionDescriptionView {
            return MCChallengeQuestionDescriptionView(
                activity,
                layoutId,
                renderQuestionIndex,
                activity.resources.getBoolean(R.bool.qk_feature_question_content_tegaki_view_enabled)) {
                    userInputBaseView: ConstraintLayout,
                    choiceViewHolders: ArrayList<ChallengeChoiceViewHolder>,
                    tegakiBtn,
                    spacing ->
                layoutChoicesInRow(userInputBaseView, choiceViewHolders, tegakiBtn, spacing)
            }
        }

        /**
         * Builds a variant that stacks choices vertically, with the same boolean resource deciding
         * whether a tegaki button is added above them.
         */
        fun createColumnChoiceView(
            activity: BaseChallengeActivity,
            layoutId: Int,
            renderQuestionIndex: Boolean
        ) : MCChallengeQuestionDescriptionView {
            return MCChallengeQuestionDescriptionView(
                activity,
                layoutId,
                renderQuestionIndex,
                activity.resources.getBoolean(R.bool.qk_feature_question_content_tegaki_view_enabled)) {
                    userInputBaseView: ConstraintLayout,
                    choiceViewHolders: ArrayList<ChallengeChoiceViewHolder>,
                    tegakiBtn,
                    spacing ->
                layoutChoicesInColumn(activity, userInputBaseView, choiceViewHolders, tegakiBtn, spacing)
            }
        }

        /**
         * Applies only when the pool holds exactly six buttons and otherwise leaves every layout
         * param unchanged. The container height is fixed at four button heights plus seven
         * paddings. For example, buttonSize 100 and spacing 10 give 470 px. Choice 1 spans two
         * rows at top left. Choices 3, 4 and 5 stack down the right column. Choice 2 sits under
         * choice 1, and choice 6 spans the full width at the bottom.
         */
        private fun layoutSixChoices(
            buttonSize: Int,
            userInputBaseView: ConstraintLayout,
            choiceViewHolders: ArrayList<ChallengeChoiceViewHolder>,
            tegakiBtn: ImageButton?,
            spacing: Int
        ) {
            if (choiceViewHolders.size != 6) return

            val baseLayoutParams = userInputBaseView.layoutParams
            // Params are written back through the setter so the container sees the change and lays
            // itself out again.
            baseLayoutParams.height = (buttonSize * 4) + (spacing * 7)
            userInputBaseView.layoutParams = baseLayoutParams

            val choice1View = choiceViewHolders[0].view
            val choice2View = choiceViewHolders[1].view
            val choice3View = choiceViewHolders[2].view
            val choice4View = choiceViewHolders[3].view
            val choice5View = choiceViewHolders[4].view
            val choice6View = choiceViewHolders[5].view

            (choice1View.layoutParams as ConstraintLayout.LayoutParams).apply {
                leftToLeft = ConstraintSet.PARENT_ID
                topToTop = ConstraintSet.PARENT_ID
                // Choice 1 and choice 3 point at each other horizontally, which forms a chain, and
                // with width 0 they split the row between them.
                rightToLeft = choice3View.id
                // Choice 1 is two buttons tall plus one padding, so its bottom lines up with
                // choice 4 in the right column.
                this.height = (buttonSize * 2) + spacing
                this.width = 0
                leftMargin = spacing
                topMargin = spacing
                rightMargin = 0
                bottomMargin = 0
                horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD
            }.also { choice1View.layoutParams = it }

            (choice2View.layoutParams as ConstraintLayout.LayoutParams).apply {
                leftToLeft = ConstraintSet.PARENT_ID
                rightToLeft = choice5View.id
                topToBottom = choice1View.id
                this.height = buttonSize
                this.width = 0
                leftMargin = spacing
                topMargin = spacing
                rightMargin = 0
                bottomMargin = 0
                horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD
            }.also { choice2View.layoutParams = it }

            (choice3View.layoutParams as ConstraintLayout.LayoutParams).apply {
                leftToRight = choice1View.id
                topToTop = ConstraintSet.PARENT_ID
                rightToRight = ConstraintSet.PARENT_ID
                this.height = buttonSize
                this.width = 0
                leftMargin = spacing
                topMargin = spacing
                rightMargin = spacing
                bottomMargin = 0
                horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD
            }.also { choice3View.layoutParams = it }

            (choice4View.layoutParams as ConstraintLayout.LayoutParams).apply {
                leftToRight = choice1View.id
                rightToRight = ConstraintSet.PARENT_ID
                // Choice 4 is anchored under choice 3 and right of choice 1 but is not chained
                // back to it, so it simply fills the space between choice 1 and the parent's right
                // edge.
                topToBottom = choice3View.id
                this.height = buttonSize
                this.width = 0
                leftMargin = spacing
                topMargin = spacing
                rightMargin = spacing
                bottomMargin = 0
            }.also { choice4View.layoutParams = it }

            (choice5View.layoutParams as ConstraintLayout.LayoutParams).apply {
                leftToRight = choice2View.id
                rightToRight = ConstraintSet.PARENT_ID
                topToBottom = choice4View.id
                this.height = buttonSize
                this.width = 0
                leftMargin = spacing
                topMargin = spacing
                rightMargin = spacing
                bottomMargin = 0
                horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD
            }.also { choice5View.layoutParams = it }

            (choice6View.layoutParams as ConstraintLayout.LayoutParams).apply {
                // Choice 6 is anchored to the bottom and to both sides of the parent, not to the
                // choices above it, so its position depends only on the container height.
                leftToLeft = ConstraintSet.PARENT_ID
                rightToRight = ConstraintSet.PARENT_ID
                bottomToBottom = ConstraintSet.PARENT_ID
                this.height = buttonSize
                this.width = 0
                leftMargin = spacing
                topMargin = 0
                rightMargin = spacing
                bottomMargin = spacing
                horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD
            }.also { choice6View.layoutParams = it }

        }

        /**
         * Chains every button horizontally, each one pointing at its neighbours. With width 0 and
         * CHAIN_SPREAD the buttons share the width left after the margins and the optional tegaki
         * button. Height 0 with top and bottom set to the parent makes each button fill the
         * container height minus the padding.
         */
        private fun layoutChoicesInRow(
            userInputBaseView: ConstraintLayout,
            choiceViewHolders: ArrayList<ChallengeChoiceViewHolder>,
            tegakiBtn: ImageButton?,
            spacing: Int
        ) {
            choiceViewHolders.forEachIndexed { i, presenter ->
                val v = presenter.view
                (v.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topToTop = ConstraintSet.PARENT_ID
                    bottomToBottom = ConstraintSet.PARENT_ID
                    topMargin = spacing
                    bottomMargin = spacing
                    leftMargin = spacing
                    rightMargin = 0
                    if (i == 0) {
                        // The first button starts after the tegaki button when there is one, so
                        // the button stays at the left edge outside the chain.
                        tegakiBtn?.let { startToEnd = it.id } ?: run { startToStart = ConstraintSet.PARENT_ID }
                    } else {
                        startToEnd = choiceViewHolders[i - 1].view.id
                    }
                    // Only the last button is tied to the parent's end and gets a right margin.
                    // For the others, the end constraint points at the next button to close the
                    // chain. A single-button pool takes both first and last branches.
                    if (i == choiceViewHolders.size - 1) {
                        endToEnd = ConstraintSet.PARENT_ID
                        rightMargin = spacing
                    } else  {
                        endToStart = choiceViewHolders[i + 1].view.id
                    }
                    this.height = 0
                    this.width = 0
                    horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD
                }.also { v.layoutParams = it }
            }

            // The tegaki button keeps a fixed width of one button size and stretches to the
            // container height, at the parent's start.
            tegakiBtn?.let {
                (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                    this.height = 0
                    this.width = it.resources.getDimensionPixelSize(R.dimen.qk_button_size)
                    topToTop = ConstraintSet.PARENT_ID
                    bottomToBottom = ConstraintSet.PARENT_ID
                    topMargin = spacing
                    bottomMargin = spacing
                    leftMargin = spacing
                    startToStart = ConstraintSet.PARENT_ID
                }.also { layoutParams -> it.layoutParams = layoutParams }
            }
        }

        /**
         * Stacks the buttons in a vertical chain of equal-height cells, each as wide as the
         * container minus the padding. The container height uses the same four-button,
         * seven-padding formula as the six-choice grid, so the chain divides that fixed height
         * whatever the number of choices.
         */
        private fun layoutChoicesInColumn(
            activity: BaseChallengeActivity,
            userInputBaseView: ConstraintLayout,
            choiceViewHolders: ArrayList<ChallengeChoiceViewHolder>,
            tegakiBtn: ImageButton?,
            spacing: Int
        ) {
            val buttonSize = activity.resources.getDimensionPixelSize(R.dimen.qk_button_size)
            val baseLayoutParams = userInputBaseView.layoutParams
            baseLayoutParams.height = (buttonSize * 4) + (spacing * 7)
            userInputBaseView.layoutParams = baseLayoutParams
            choiceViewHolders.forEachIndexed { i, presenter ->
                val v = presenter.view
                (v.layoutParams as ConstraintLayout.LayoutParams).apply {
                    leftToLeft = ConstraintSet.PARENT_ID
                    rightToRight = ConstraintSet.PARENT_ID
                    leftMargin = spacing
                    rightMargin = spacing
                    topMargin = spacing
                    bottomMargin = 0
                    if (i == 0) {
                        // With a tegaki button, the first choice hangs below it, so the button
                        // takes the top strip and the chain fills the rest.
                        tegakiBtn?.let { topToBottom = it.id } ?: run { topToTop = ConstraintSet.PARENT_ID }
                    } else {
                        topToBottom = choiceViewHolders[i - 1].view.id
                    }
                    // The last button closes the chain at the parent bottom with a bottom padding.
                    // The others only add the top margin, so each padding between buttons is
                    // counted once.
                    if (i == choiceViewHolders.size - 1) {
                        bottomToBottom = ConstraintSet.PARENT_ID
                        bottomMargin = spacing
                    } else  {
                        bottomToTop = choiceViewHolders[i + 1].view.id
                    }
                    this.height = 0
                    this.width = 0
                    verticalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD
                }.also { v.layoutParams = it }
            }

            // The tegaki button is pinned to the top, one button size tall and stretched across
            // the width, at the parent's start.
            tegakiBtn?.let {
                (it.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topToTop = ConstraintSet.PARENT_ID
                    topMargin = spacing
                    leftMargin = spacing
                    rightMargin = spacing
                    this.height = it.resources.getDimensionPixelSize(R.dimen.qk_button_size)
                    this.width = 0
                    startToStart = ConstraintSet.PARENT_ID
                }.also { layoutParams -> it.layoutParams = layoutParams }
            }
        }
    }

    /**
     * Returns null when the description view is missing or not an HTML view, so every use below is
     * a safe call and becomes a no-op in that case.
     */
    private val htmlDescriptionView: HTMLQuestionDescriptionView?
        get() = questionDescriptionView as? HTMLQuestionDescriptionView

    private val questionIndexView
        = containerView.findViewById<TextView>(R.id.qk_challenge_question_index)
    private val userInputBaseView
        = containerView.findViewById<ConstraintLayout>(R.id.qk_challenge_question_user_input)
    private var soundButton: PlaySoundImageButton ?= null
    private var tegakiButton: ImageButton ?= null
    private var tegakiNoteView: TegakiNoteView ?= null
    /**
     * The pool of choice buttons only grows. Extra buttons are hidden, never removed, so indexes
     * stay stable between questions.
     */
    private val choiceViews = ArrayList<ChallengeChoiceViewHolder>()
    /**
     * The number of choices of the last bound question, and so the number of visible buttons at
     * the front of choiceViews.
     */
    private var choiceCount = 0
    /**
     * A permutation of 0 until n that is reused and shuffled in place for random-order questions.
     */
    private var choiceOrder: IntArray = intArrayOf()

    init {
        // The HTML view is told not to host a play-sound button. Instead, a separate sound button
        // is added to the container when the challenge has a sound path.
        htmlDescriptionView?.canHasPlaySoundButton = false
        if (challengeActivity.challenge.hasSoundPath) {
            val binder = PlaySoundButtonFactory.build(challengeActivity)
            soundButton = binder
            containerView.addView(binder)
        }

        // When the HTML view renders the question index itself, the separate index TextView is
        // collapsed to zero height instead of being removed, which keeps its id available to the
        // layout.
        if (renderQuestionIndex) {
            htmlDescriptionView?.renderQuestionIndex = true

            val lp = questionIndexView.layoutParams
            lp.height = 0
            questionIndexView.layoutParams = lp
        } else {
            htmlDescriptionView?.renderQuestionIndex = false
        }

        if (tegakiViewFeatureEnabled) {
            // The tegaki button gets a fixed resource id, so the layout lambdas can chain the
            // first choice to it by id.
            val button = ImageButton(challengeActivity)
                .apply {
                    id = R.id.qk_challenge_question_tegaki_note_tegaki
                    setBackgroundColor(Color.TRANSPARENT)
                    setImageResource(R.drawable.qk_kami_button)
                    contentDescription = context.getString(R.string.qk_challenge_question_tegaki_button)
                    setOnClickListener { onTegakiButtonClick (
                        this@MCChallengeQuestionDescriptionView, it)
                    }
                }
            tegakiButton = button
            userInputBaseView.addView(button)
        }
    }

    override fun getPreviewBitmap(): Bitmap? {
        return null
    }

    /**
     * Resets to the identity only when the choice count changes, then shuffles the stored array
     * and returns it as is. Later calls therefore shuffle the last permutation, and the result is
     * still a permutation. For example, count 4 gives [0,1,2,3], which the shuffle might turn into
     * [2,0,3,1].
     */
    private fun getShuffledChoiceOrder(count: Int) : IntArray {
        if (count != choiceOrder.size) {
            resetChoiceOrder(count)
        }
        choiceOrder.shuffle()
        return choiceOrder
    }

    private fun setChoicesEnabled(enabled: Boolean) {
        choiceViews.forEach { v -> v.setEnabled(enabled) }
    }

    /**
     * Makes sure the pool has at least as many buttons as q has choices and shows exactly that
     * many. For example, 4 choices then 3 then 5 give pools of 4, 4 and 5. The fourth button is
     * hidden for the 3-choice question, and the layout runs again only on the first and third
     * calls.
     */
    private fun updateChoiceViews(q: Question) {
        val choices = q.choices
        val spacing = challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_padding)
        val textSize = challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_textSize)
        val textColor = ContextCompat.getColor(challengeActivity, R.color.qk_theme_text_color)

        val prevSize = choiceViews.size
        if (choiceViews.size < q.choices.size) {
            for (i in 0 until choices.size - choiceViews.size) {
                val button = Button(userInputBaseView.context).also {
                    it.setBackgroundResource(R.drawable.qk_theme_tint_round_background)
                    it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
                    it.setTypeface(it.typeface, Typeface.BOLD)
                    it.setPadding(0, 0, 0, 0)
                    it.setTextColor(textColor)
                    // Each generated button needs its own id, because the layout lambdas connect
                    // neighbours by view id.
                    it.id = View.generateViewId()
                }
                val choiceView = ButtonChoicePresenter(button)
                // Each new presenter reports answers back through onChoiceAnswered on this view.
                choiceView.setListener(this)
                userInputBaseView.addView(choiceView.view)
                choiceViews.add(choiceView)
            }
        }
        // Visibility changes only when the choice count differs from the previous question, so
        // binding questions of the same size keeps the current visibility.
        if (choiceCount != choices.size) {
            for (i in 0 until choiceViews.size) {
                choiceViews[i].view.visibility = if (i < q.choices.size) View.VISIBLE else View.GONE
            }
            choiceCount = choices.size
        }

         // Comparing the pool size before and after means constraints are rebuilt only when
         // buttons were added. Hiding buttons does not trigger a relayout.
         if (prevSize != choiceViews.size) {
            layoutParamSetter(userInputBaseView, choiceViews, tegakiButton, spacing)
        }
    }

    private fun resetChoiceOrder(count: Int) {
        choiceOrder = IntArray(count) { it }
    }

    /**
     * Only the visible buttons are reset, then the tegaki note is hidden before the base class
     * finishes its own result handling.
     */
    override fun onQuestionResultFinished() {
        for (i in 0 until choiceCount) {
            choiceViews[i].reset()
        }
        htmlDescriptionView?.hideTegakiNote()
        super.onQuestionResultFinished()
    }

    /**
     * Passes the answer attached to the tapped button straight to the activity.
     */
    override fun onChoiceAnswered(userAnswer: MCUserAnswer) {
        challengeActivity.answerQuestion(userAnswer)
    }

    /**
     * updateChoiceViews has to run before the loop, because the loop indexes choiceViews up to the
     * question's choice count and that only works once the pool is big enough.
     */
    override fun bindQuestion(q: Question) {
        tegakiNoteView?.clearAll()

        soundButton?.setQuestionForDescription(q)
        updateChoiceViews(q)

        val count = q.choices.size

        // Slot i gets order[i] from the shuffled permutation as its third argument, or i itself
        // when the question keeps its choice order. For example, with order [2,0,1], button 0
        // carries MCUserAnswer(q, 0, 2).
        if (q.isRandomChoices) {
            val order = getShuffledChoiceOrder(count)
            for (i in 0 until count) {
                val ua = MCUserAnswer(q, i, order[i])
                choiceViews[i].userAnswer = ua
            }
        } else {
            for (i in 0 until count) {
                val ua = MCUserAnswer(q, i, i)
                choiceViews[i].userAnswer = ua
            }
        }
        // Buttons are enabled again only after every visible one has a user answer for the new
        // question, and only then is the base binding done.
        setChoicesEnabled(true)
        super.bindQuestion(q)
    }

    override fun indexViewOnShowQuestionResult(challengeService: ChallengeService, userAnswer: UserAnswer) {
    }

    /**
     * The index text comes from the current app type's formatter, which receives the challenge and
     * the label's context.
     */
    override fun indexViewUpdateIndex(challenge: Challenge) {
        val appType = AppState.app.appType
        challenge.run { questionIndexView.text = appType.getChallengeQuestionIndexString(questionIndexView.context, challenge) }
    }

    /**
     * The view serves as its own question index view, so callers that ask for one get this
     * instance.
     */
    override val asIndexView: QuestionIndexViewInterface?
        get() = this
}
