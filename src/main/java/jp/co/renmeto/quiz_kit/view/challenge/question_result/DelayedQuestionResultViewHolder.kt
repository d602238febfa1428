/*
 * Shows the result screen for each question. It has an effect view placed first in the main
 * layout, an optional answer view, and either a next button or a timed automatic advance.
 * setQuestion hides everything before a question. show reveals the views and then either arms the
 * next button or schedules next on the main-looper handler. next hides the views and notifies
 * listeners. showChallengeResult is the path at the end of the challenge. Auto-next is on when
 * autoNextDelay is at least 100. In that mode the root view swallows touches and gets a blackout
 * background.
 */
package jp.co.renmeto.quiz_kit.view.challenge.question_result

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.TextImageAnswerViewHolder
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

open class DelayedQuestionResultViewHolder constructor(
    challengeActivity: BaseChallengeActivity,
    layoutResId: Int,
    protected val contentGenerator: QuestionResultRenderer,
    private val questionResultEffectViewHolder: QuestionResultEffectViewHolder,
    private val autoNextDelay: Int,
    private val answerMaruDelay: Int
) : QuestionResultViewHolder(challengeActivity, layoutResId) {
    /**
     * This is null when there is no view or the layout has no such id. In that case neither the
     * effect view nor the answer view is attached.
     */
    private val mainLayout: LinearLayout? = view?.findViewById(R.id.qk_challenge_question_result_main)
    // サブクラスのプロパティが揃ってから作る（最初の問題の表示時）
    private val answerViewHolder: AnswerViewHolder? by lazy {
        // Null unless contentGenerator.isFinished. When it is null, every ?. call on it below does
        // nothing. The first access happens in setQuestion, through hideEffectView, or in show.
        if (contentGenerator.isFinished && mainLayout != null) createAnswerViewHolder(challengeActivity, mainLayout) else null
    }
    init {
        view?.let{ rootView ->
            val answerAreaLayoutParam = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f
            )
            mainLayout?.addView(this.questionResultEffectViewHolder.view, 0, answerAreaLayoutParam)
            // The effect holder is told about manual mode as the inverse of auto-next.
            this.questionResultEffectViewHolder.setIsManualNext(!isAutoNextEnabled())
            if (isAutoNextEnabled()) {
                // Returning true consumes every touch that reaches the root view, so taps do
                // nothing while the timed advance is pending.
                rootView.setOnTouchListener { _, _ -> true }
                rootView.setBackgroundColor(
                    ContextCompat.getColor(
                        challengeActivity,
                        R.color.qk_challenge_question_result_auto_blackout_background
                    )
                )
            }
        }
    }

    /**
     * Uses the drill layout. If the generator isFinished, the delay is 0, which is below the 100
     * threshold, so the user advances manually. Otherwise the delay is 800 ms and auto-next is on.
     * No extra MARU delay is added.
     */
    constructor(
        challengeActivity: BaseChallengeActivity,
        questionResultContentGenerator: QuestionResultRenderer,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ) : this(
        challengeActivity,
        R.layout.qk_challenge_drill_question_result,
        questionResultContentGenerator,
        questionResultEffectViewHolder,
        if (questionResultContentGenerator.isFinished) 0 else 8 * 100,
        0
    )

    /**
     * Same drill layout, but the caller chooses both delays.
     */
    constructor(
        challengeActivity: BaseChallengeActivity,
        questionResultContentGenerator: QuestionResultRenderer,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder,
        autoNextDelay: Int,
        answerMaruDelay: Int
    ) : this(
        challengeActivity,
        R.layout.qk_challenge_drill_question_result,
        questionResultContentGenerator,
        questionResultEffectViewHolder,
        autoNextDelay,
        answerMaruDelay
    )

    /**
     * For example, 800 turns auto-next on, while 0 or 50 leaves the next button in charge.
     */
    private fun isAutoNextEnabled(): Boolean = autoNextDelay >= 100

    private fun setNextClickListener(enabled: Boolean) {
        // In auto mode, or when there is no next button, the click listener is left untouched.
        if (isAutoNextEnabled() || this.questionResultEffectViewHolder.nextButton == null) return
        // Passing false sets a null listener. next() does this first, so a second tap cannot
        // advance twice.
        val listener = if (enabled) {
            View.OnClickListener {
                next()
            }
        } else {
            null
        }
        this.questionResultEffectViewHolder.nextButton?.let{ nextButton ->
            nextButton.setOnClickListener(listener)
        }
    }

    private fun showResultViews(challenge: Challenge, answer: UserAnswer) {
        this.questionResultEffectViewHolder.showEffect(challenge, answer)
        this.questionResultEffectViewHolder.view.visibility = View.VISIBLE
        this.answerViewHolder?.view?.visibility = View.VISIBLE
    }

    protected open fun createAnswerViewHolder(
        context: Context,
        parent: ViewGroup
    ): AnswerViewHolder {
        // Inflating with a parent attaches the layout to it and returns the parent itself. So
        // viewGroup is mainLayout, and the ids are looked up inside it.
        val viewGroup = LayoutInflater.from(context).inflate(R.layout.qk_challenge_answer, parent) as ViewGroup
        val answerViewHolder = TextImageAnswerViewHolder(
            viewGroup, R.id.qk_challenge_answer, R.id.qk_challenge_answer_text,
            R.id.qk_challenge_answer_image, contentGenerator
        )
        answerViewHolder.setTextQuota(.5f)
        return answerViewHolder
    }

    /**
     * INVISIBLE keeps the views' layout space, so the weighted effect area does not collapse
     * between questions.
     */
    protected fun hideEffectView() {
        this.questionResultEffectViewHolder.view.visibility = View.INVISIBLE
        this.answerViewHolder?.view?.visibility = View.INVISIBLE
    }

    /**
     * The listener is cleared first and listeners are notified last, after the views are already
     * hidden.
     */
    override fun next() {
        setNextClickListener(false)
        this.answerViewHolder?.onOutQuestion()
        hideEffectView()
        notifyOnQuestionResultViewHolderDidFinish()
    }

    /**
     * Hides the whole root view. question may be null, as showChallengeResult passes.
     */
    override fun setQuestion(challenge: Challenge, question: Question?) {
        hideEffectView()
        view?.visibility = View.INVISIBLE
        this.questionResultEffectViewHolder.onSetQuestion(challengeActivity, challenge, question)
    }

    /**
     * The effect and answer content are filled in before the root becomes visible. Only after that
     * does the code either schedule the advance or arm the button.
     */
    override fun show(challenge: Challenge, userAnswer: UserAnswer) {
        showResultViews(challenge, userAnswer)
        this.answerViewHolder?.setUserAnswer(challenge, userAnswer);
        view?.visibility = View.VISIBLE
        if (isAutoNextEnabled()) {
            showOnAutoNext(challenge, userAnswer.answerKind)
        } else {
            setNextClickListener(true)
        }
    }

    /**
     * Reuses setQuestion with no question to reset the effect holder and hide the root. It then
     * notifies "will finish", shows the root with the effect views hidden, and notifies "did
     * finish".
     */
    override fun showChallengeResult(challenge: Challenge) {
        setQuestion(challenge, null)
        notifyOnQuestionResultViewHolderWillFinishShowChallengeResult()
        view?.visibility = View.VISIBLE
        hideEffectView()
        notifyOnQuestionResultViewHolderDidFinishShowChallengeResult()
    }

    override fun showOnAutoNext(challenge: Challenge, answer: AnswerKind) {
        // A MARU answer waits longer. For example, autoNextDelay 800 with answerMaruDelay 300
        // gives 1100 ms for MARU and 800 ms for any other answer.
        val adjustedDelay = autoNextDelay + if (answer == AnswerKind.MARU) answerMaruDelay else 0
        handler.postDelayed({
            next()
        }, adjustedDelay.toLong())
    }

    /**
     * Initialized after the init block, in declaration order. It is only used from showOnAutoNext,
     * so the posted next() runs on the main thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
}
