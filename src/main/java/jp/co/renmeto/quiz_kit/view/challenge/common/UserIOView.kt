/*
 * Contract for an answer-input view. By default, setQuestionWithChallenge copies the challenge's
 * current question and status index, and onChallengeStart does nothing.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question

/**
 * チャレンジ画面でユーザが回答を入力するView
 */
interface UserIOView {
    var question: Question?
    var questionIndex: Int

    fun onChallengeStart(challenge: Challenge) {}

    fun setQuestionWithChallenge(challenge: Challenge) {
        question = challenge.currentQuestion
        questionIndex = challenge.status.index
    }
}
