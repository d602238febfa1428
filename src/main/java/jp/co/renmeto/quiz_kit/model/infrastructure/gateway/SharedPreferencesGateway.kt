/*
 * Declares read-write properties for ranking scores, an optional course string, the Evlatix table
 * and purchased billing records.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.gateway

import jp.co.renmeto.quiz_kit.model.entity.data.BillingPurchase
import jp.co.renmeto.quiz_kit.model.entity.data.RankingScore

/**
 * シェアードプリファレンスゲートウェイ
 */
interface SharedPreferencesGateway {
    var rankingScores: List<RankingScore>
    var course: String?
    var evlatixTable: List<EvlatixDataType>
    var purchasedProducts: List<BillingPurchase>
}
