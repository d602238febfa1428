/*
 * Exposes the house-ad app list as a flag and a random pick; check enabled first, since random on
 * an empty list throws.
 */
package jp.co.renmeto.quiz_kit.model.feature

import jp.co.renmeto.quiz_kit.ad.AppHouseAd
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import util.RandomSource

// 自社アプリの宣伝セル: R.array.qk_feature_house_ad に宣伝するアプリがあれば有効
object HouseAdFeature {
    val enabled: Boolean
        get() = ResourceGatewayImpl.shared.houseAdApps.isNotEmpty()

    val app: AppHouseAd
        get() = ResourceGatewayImpl.shared.houseAdApps.random(RandomSource.random)
}
