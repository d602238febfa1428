/*
 * Holds one run's outcome as mutable fields with defaults: a score range of 0 to 100, zero counts,
 * level 0, no new record, ranking index -1 and no certificate.
 */
package jp.co.renmeto.quiz_kit.model.challenge.common

import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate

/**
 * チャレンジの結果
 */
class ChallengeResult {
    var minScore = 0
    var maxScore = 100
    var score = 0L
    var maruCount = 0
    /** 結果画像のレベル 0〜5 */
    var level = 0
    /** 満点 */
    var isClear = false
    var isNewRecordTime = false
    var recordTime = 0L
    /** 問題の状態が変わった（保存が必要） */
    var statusChanged = false
    /** 新しく入ったランキングの順位（入らなければ -1） */
    var newRankingIndex = -1
    /** 今回のチャレンジで獲得した賞状 */
    var awardCertificate: AwardCertificate? = null
}
