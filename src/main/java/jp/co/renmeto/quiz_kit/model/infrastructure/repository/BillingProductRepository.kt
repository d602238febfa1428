/*
 * Declares the billing contract: read-only settings for whether billing is on, which screen
 * promotes it and which product types exist, an in-memory list of fetched products that can be
 * replaced or cleared, and a purchase list that grows or shrinks by product ID.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.repository

import jp.co.renmeto.quiz_kit.model.entity.data.BillingProduct
import jp.co.renmeto.quiz_kit.model.entity.data.BillingPurchase
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType

/**
 * Implementations hold both product lists, so callers read them back through these properties
 * rather than keeping their own copies.
 */
interface BillingProductRepository {
    /* 課金有効 */
    val enabled: Boolean

    /* プロモーション画面 */
    val promotionScreen: ScreenType

    /* 課金型 */
    val productTypes: List<BillingProductType>

    /* フェッチプロダクト保存 */
    val fetchedProducts: List<BillingProduct>

    /* 保存しているプロダクトをクリア */
    fun clearFetchedProducts()

    /* プロダクトフェッチ */
    fun saveFetchedProducts(products: List<BillingProduct>)

    /* 購入プロダクト取得 */
    val purchasedProducts: List<BillingPurchase>

    /* 購入保存 */
    fun savePurchase(purchase: BillingPurchase)

    /* 購入削除*/
    fun removePurchase(id: String)
}
