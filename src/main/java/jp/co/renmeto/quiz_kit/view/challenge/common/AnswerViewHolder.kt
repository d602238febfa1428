/*
 * Describes the part that shows the correct answer and explanation under a result.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.view.View
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer

/**
 * 正否結果の下に正解・解説を表示する部品
 */
interface AnswerViewHolder {
    /**
     * The view may be null.
     */
    val view: View?

    fun setUserAnswer(challenge: Challenge, userAnswer: UserAnswer)

    /**
     * Called when leaving a question.
     */
    fun onOutQuestion()
}
