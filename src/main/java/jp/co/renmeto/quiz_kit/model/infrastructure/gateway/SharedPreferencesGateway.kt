package jp.co.renmeto.quiz_kit.model.infrastructure.gateway

import jp.co.renmeto.quiz_kit.model.entity.data.BillingPurchase
import jp.co.renmeto.quiz_kit.model.entity.data.RankingScore

/**
 * シェアードプリファレンスゲートウェイ
 */
interface SharedPreferencesGateway {
    fun getRankingScores(): List<RankingScore>
    fun setRankingScores(rankingScores: List<RankingScore>)
    fun getCourse(): String
    fun setCourse(course: String)
    fun getEvlatixTable(): List<EvlatixDataType>
    fun setEvlatixTable(table: List<EvlatixDataType>)
    fun getPurchasedProducts(): List<BillingPurchase>
    fun setPurchasedProducts(purchased: List<BillingPurchase>)
}
