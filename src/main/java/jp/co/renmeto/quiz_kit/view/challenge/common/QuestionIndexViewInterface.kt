/*
 * Callbacks for a question-number display: one is given the challenge to show its current
 * position, the other the user answer whose result is being shown.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService

/**
 * 「問題番号」の表示
 */
interface QuestionIndexViewInterface {
    fun indexViewUpdateIndex(challenge: Challenge)
    fun indexViewOnShowQuestionResult(challengeService: ChallengeService, userAnswer: UserAnswer)
}
