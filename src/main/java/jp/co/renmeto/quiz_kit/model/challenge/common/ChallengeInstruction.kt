package jp.co.renmeto.quiz_kit.model.challenge.common

/**
 * チャレンジ開始前に表示する説明
 */
data class ChallengeInstruction(val title: String, val message: String)
