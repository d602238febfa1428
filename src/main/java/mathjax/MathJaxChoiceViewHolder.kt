/*
 * Binds one multiple-choice option to a MathJaxChoiceView, which the constructor's parameter type
 * guarantees, so the casts in reset and showAnswer hold.
 */
package mathjax

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.MCUserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.math_jax.MathJaxChoiceView
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeChoiceViewHolder

class MathJaxChoiceViewHolder(
    view: MathJaxChoiceView,
) : ChallengeChoiceViewHolder(view) {
    override fun setChallenge(challenge: Challenge) {
        // TODO fontSize 変動できるか
    }

    override fun reset() {
        (view as MathJaxChoiceView).clearContent()
    }

    /**
     * The content is chosen by the question's type together with the answer's description text.
     */
    protected override fun showAnswer(userAnswer: MCUserAnswer) {
        (view as MathJaxChoiceView).setContent(userAnswer.question.quizCategory.questionType, userAnswer.description)
    }
}
