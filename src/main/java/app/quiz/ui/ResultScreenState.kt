/*
 * A content generator for the result screen. isFinished always returns true.
 */
package app.quiz.ui

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.view.challenge.question_result.DefaultContentGenerator

class ResultScreenState(challenge: Challenge, showExplanation: Boolean) : DefaultContentGenerator(challenge, showExplanation, false) {
    override fun isFinished() = true
}
