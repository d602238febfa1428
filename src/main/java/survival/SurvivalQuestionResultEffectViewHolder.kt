/*
 * Wraps another result-effect holder and shares its view. Its buttons, question setup and effect
 * are forwarded, so survival shows the same correct/wrong effect as the underlying question
 * format.
 */
package survival

import android.view.View
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * サバイバルの正誤の演出: 元の問題形式の演出を使い、次へは自動で進む
 */
class SurvivalQuestionResultEffectViewHolder(
    challengeActivity: BaseChallengeActivity,
    private val effect: QuestionResultEffectViewHolder
) : QuestionResultEffectViewHolder(effect.view) {
    /**
     * These getters read the wrapped holder on every access instead of caching, so they follow any
     * button it swaps in later.
     */
    override val questionMicrophoneButton: View? get() = effect.questionMicrophoneButton
    override val questionShareButton: View? get() = effect.questionShareButton
    override val nextButton: View? get() = effect.nextButton

    override fun onSetQuestion(challengeActivity: BaseChallengeActivity, challenge: Challenge, question: Question?) =
        effect.onSetQuestion(challengeActivity, challenge, question)

    override fun showEffect(challenge: Challenge, userAnswer: UserAnswer) = effect.showEffect(challenge, userAnswer)

    /**
     * The requested flag is ignored and false is always passed on, so the wrapped holder never
     * waits for a manual next tap.
     */
    override fun setIsManualNext(isManualNext: Boolean) = effect.setIsManualNext(false)
}
