/*
 * Provides the base for the panel shown after a question is answered: subclasses bind a question,
 * show the result for a user's answer or an auto-advance answer kind, move to the next question
 * and show the challenge result. Progress goes back through an optional delegate with four
 * callbacks, fired by subclasses via the protected notify helpers; with no delegate set, the
 * helpers do nothing.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.view.LayoutInflater
import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

abstract class QuestionResultViewHolder(val challengeActivity: BaseChallengeActivity, val view: ViewGroup?) {

    /**
     * A resource ID of 0 gives a null view; otherwise the layout is inflated against the
     * activity's view for layout params but not attached to it.
     */
    constructor(challengeActivity: BaseChallengeActivity, contentResID: Int) :
        this(challengeActivity,
        if( contentResID != 0 ) LayoutInflater.from(challengeActivity).
                inflate(contentResID, challengeActivity.view, false) as ViewGroup
            else null
    )

    init{
        commonInit()
    }

    /**
     * Runs from init, so it sees the view passed to the primary constructor and clears any click
     * listener on it.
     */
    private fun commonInit(){
        view?.isClickable = false
        view?.setOnClickListener(null)
    }

    interface QuestionResultViewDelegateInterface {
        fun onQuestionResultViewHolderWillFinishShowChallengeResult(questionResultViewHolder: QuestionResultViewHolder)
        fun onQuestionResultViewHolderDidFinishShowChallengeResult(questionResultViewHolder: QuestionResultViewHolder)
        fun onQuestionResultViewHolderDidFinish(questionResultViewHolder: QuestionResultViewHolder)
        fun onQuestionResultViewHolderDidFinishRequestingGotoTop(questionResultViewHolder: QuestionResultViewHolder)
    }
    var delegate: QuestionResultViewDelegateInterface? = null

    protected fun notifyOnQuestionResultViewHolderWillFinishShowChallengeResult(){
        delegate?.onQuestionResultViewHolderWillFinishShowChallengeResult(this)
    }
    protected fun notifyOnQuestionResultViewHolderDidFinishShowChallengeResult(){
        delegate?.onQuestionResultViewHolderDidFinishShowChallengeResult(this)
    }
    protected fun notifyOnQuestionResultViewHolderDidFinish(){
        delegate?.onQuestionResultViewHolderDidFinish(this)
    }
    protected fun notifyOnQuestionResultViewHolderDidFinishRequestingGotoTop(){
        delegate?.onQuestionResultViewHolderDidFinishRequestingGotoTop(this)
    }

    abstract fun setQuestion(challenge: Challenge, question: Question?)

    open fun onChallengeStart(challenge: Challenge) {}
    abstract fun show(challenge: Challenge, userAnswer: UserAnswer)
    /**
     * Counterpart of show for automatic advancing, given only the kind of answer rather than a
     * full UserAnswer.
     */
    abstract fun showOnAutoNext(challenge: Challenge, answer: AnswerKind)
    abstract fun next()

    abstract fun showChallengeResult(challenge: Challenge)


}
