/*
 * Describes, for one kind of challenge, the resource IDs and HTML for its result and pause
 * screens, which result buttons and retry ad to offer, and how to submit the score and save.
 */
package jp.co.renmeto.quiz_kit.service.common

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge

/**
 * チャレンジの種類ごとの、結果・一時停止の表示と保存
 */
interface ChallengeService {
    val challenge: Challenge
    val challengeResultTitleResID: Int
    val challengeResultImageResID: Int
    val cannotChallengeMessageResID: Int
    val pauseTitleResID: Int
    val pauseMessageResID: Int
    val pauseActionResID: Int

    /**
     * Returns HTML strings rendered with the given context, not resource IDs like the properties
     * above.
     */
    fun getScoreHTML(context: Context): String
    fun getSubScoreHTML(context: Context): String
    fun hasSubScore(): Boolean
    fun hasGotoTopButton(): Boolean
    fun hasRetryButton(): Boolean
    fun hasNextButton(): Boolean
    fun hasRetryAd(): Boolean
    fun submitScore(context: Context)
    fun save(context: Context)
}
