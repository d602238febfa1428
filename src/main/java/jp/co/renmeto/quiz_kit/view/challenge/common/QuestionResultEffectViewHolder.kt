/*
 * Defines the view holder for an answer-result effect: subclasses supply a root layout and
 * optional microphone, share and next buttons, fill them per question and play the effect for a
 * user's answer.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

abstract class QuestionResultEffectViewHolder(val view: ViewGroup) {

    /**
     * Inflates the layout without a parent, so root layout params from the XML are not applied.
     */
    constructor(challengeActivity: BaseChallengeActivity, layoutID: Int): this(
            LayoutInflater.from(challengeActivity).inflate(layoutID, null, false) as ViewGroup
    )

    val context: Context = view.context

    abstract val questionMicrophoneButton: View?
    abstract val questionShareButton: View?
    abstract val nextButton: View?
    var nextButtonEnabled: Boolean = true

    abstract fun onSetQuestion(challengeActivity: BaseChallengeActivity, challenge: Challenge, question: Question?)
    abstract fun showEffect(challenge: Challenge, userAnswer: UserAnswer)

    abstract fun setIsManualNext(isManualNext: Boolean)

}
