/*
 * Binds a multiple-choice answer to a plain Button. Only showAnswer does anything: it writes the
 * answer's description as the button text, while setChallenge and reset leave the button
 * unchanged.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.widget.Button

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.MCUserAnswer

import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeChoiceViewHolder

class ButtonChoicePresenter(button: Button) : ChallengeChoiceViewHolder(button) {
    override fun setChallenge(challenge: Challenge) {
    }

    override fun reset() {
    }

    override fun showAnswer(userAnswer: MCUserAnswer) {
        (view as Button).text = userAnswer.description
    }
}
