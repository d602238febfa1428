/*
 * Plain mutable counters for a challenge's progress, or for the change one question makes; clear
 * zeroes all eight fields so one instance can be reused.
 */
package jp.co.renmeto.quiz_kit.model.challenge.common

/**
 * チャレンジの進行状況（またはその1問ぶんの差分）
 */
class ChallengeStatus {
    /** 現在の問題の位置 */
    var index = 0
    /** 解答に要した時間(ms)。サバイバルでは制限時間 */
    var time = 0L
    var point = 0L
    var maruCount = 0
    var combo = 0
    var life = 0L
    var round = 0
    var userAnswersCount = 0

    fun clear() {
        index = 0
        time = 0L
        point = 0L
        maruCount = 0
        combo = 0
        life = 0L
        round = 0
        userAnswersCount = 0
    }
}
