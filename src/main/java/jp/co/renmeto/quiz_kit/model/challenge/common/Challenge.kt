/*
 * Declares the state and moves of one quiz or survival run. This covers the current question, the
 * answers so far, counts, the time limit, flags for the question's type and position, and moves to
 * the next question or another run. Answers can be added or the last one replaced, and
 * retryChallenge and nextChallenge return a new run or null.
 */
package jp.co.renmeto.quiz_kit.model.challenge.common

import android.content.Context
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.service.common.ChallengeService

/**
 * 1回のチャレンジ（クイズ、サバイバル）
 */
interface Challenge {
    val quizCategory: QuizCategory
    val status: ChallengeStatus
    /** 直前の解答による状況の変化 */
    val diff: ChallengeStatus?
    var result: ChallengeResult?
    val instruction: ChallengeInstruction?
    val currentQuestion: Question
    val userAnswers: List<UserAnswer>
    val answerCount: Int
    val leftQuestionsCount: Int
    /** 制限時間(秒)。0 なら無し */
    val challengeTime: Int
    val challengeID: String
    val challengeResultID: String
    val canChallenge: Boolean
    val isFirstQuestion: Boolean
    val isLastQuestion: Boolean
    val isFinish: Boolean
    val isLastChallenge: Boolean
    val is2Taku: Boolean
    val isMaruBatsu: Boolean
    val hasAnswerExplanation: Boolean
    val hasSoundPath: Boolean

    fun goNext()
    fun addUserAnswer(userAnswer: UserAnswer)
    fun replaceLastUserAnswer(userAnswer: UserAnswer)
    fun addAnsweringMillTime(time: Long)
    fun pauseChallenge()
    fun calculateResult()
    fun retryChallenge(): Challenge?
    fun nextChallenge(): Challenge?
    fun collectAllQuestions(): List<Question>
    fun getName(context: Context): String
    fun buildChallengeService(): ChallengeService
}
