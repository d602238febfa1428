/*
 * Stands in where no answer result effect should appear, built on an empty FrameLayout made from
 * the given context. It offers no microphone, share or next button, and it ignores the calls to
 * show an effect, set a question and switch manual next.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class NullQuestionResultEffectViewHolder(context: Context) : QuestionResultEffectViewHolder(FrameLayout(context)) {

    override val questionMicrophoneButton: View?
        get() = null

    override val questionShareButton: View?
        get() = null

    override val nextButton: View?
        get() = null

    override fun showEffect(challenge: Challenge, userAnswer: UserAnswer) {
        // 当然何も無し

    }

    override fun onSetQuestion(
            challengeActivity: BaseChallengeActivity,
            challenge: Challenge,
            question: Question?
    ) {
    }

    override fun setIsManualNext(isManualNext: Boolean) {

    }
}
