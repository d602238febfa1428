/*
 * Links one choice view to an answer. Assigning userAnswer displays it through showAnswer, and a
 * click on the view passes the current answer to the listener.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.view.View
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.MCUserAnswer

/**
 * 選択式問題の選択肢1つ。タップで、割り当てられた回答をリスナーに渡す
 */
abstract class ChallengeChoiceViewHolder(val view: View) {
    interface UserAnswerListener {
        fun onChoiceAnswered(userAnswer: MCUserAnswer)
    }

    private var listener: UserAnswerListener? = null

    /** この選択肢を選んだときの回答 */
    var userAnswer: MCUserAnswer? = null
        set(value) {
            field = value
            // A null answer is stored but not displayed, so the previous display stays.
            if (value != null) showAnswer(value)
        }

    init {
        view.setOnClickListener {
            val answer = userAnswer
            // A click does nothing when no answer is assigned or no listener is set.
            if (answer != null) listener?.onChoiceAnswered(answer)
        }
    }

    fun setListener(listener: UserAnswerListener?) {
        this.listener = listener
    }

    fun setEnabled(enabled: Boolean) {
        view.isEnabled = enabled
    }

    open fun setChallenge(challenge: Challenge) {}

    /**
     * The default does nothing; ChallengeListAdapter calls it before assigning a new answer.
     */
    open fun reset() {}

    protected abstract fun showAnswer(userAnswer: MCUserAnswer)
}
