/*
 * Implements the billing repository by combining resource-driven settings with two product lists.
 * Settings are read once from the resource gateway when the object is built. Fetched products live
 * only in memory. Purchases are stored through the shared-preferences gateway, and the
 * purchasedProducts property mirrors that list. Each purchase write first changes the stored list
 * and then copies the result into the property.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.repository

import jp.co.renmeto.quiz_kit.model.entity.data.BillingProduct
import jp.co.renmeto.quiz_kit.model.entity.data.BillingPurchase
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.SharedPreferencesGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.SharedPreferencesGatewayImpl

/**
 * Both gateways default to their shared instances, so building this with no arguments reads
 * resources and preferences immediately.
 */
class BillingProductRepositoryImpl(
    resources: ResourceGateway = ResourceGatewayImpl.shared,
    private val sharedPreferences: SharedPreferencesGateway = SharedPreferencesGatewayImpl.shared,
) : BillingProductRepository {
    companion object {
        /**
         * Built on first access with default gateways; later accesses return the same instance.
         */
        val shared: BillingProductRepository by lazy {
            BillingProductRepositoryImpl()
        }
    }

    /* 課金有効 */
    override val enabled = resources.billing

    /* プロモーション画面 */
    override val promotionScreen = ScreenType.fromValue(resources.billingPromotionScreen) ?: ScreenType.Top

    /* 課金型 */
    override val productTypes = resources.productIDs.mapNotNull { BillingProductType.fromValue(it) }

    /* フェッチプロダクト保存 */
    override var fetchedProducts: List<BillingProduct> = listOf()

    /* 保存しているプロダクトをクリア */
    override fun clearFetchedProducts() {
        fetchedProducts = listOf()
    }

    /* プロダクトフェッチ */
    override fun saveFetchedProducts(products: List<BillingProduct>) {
        // Replaces the whole list with the caller's list and does not merge it with any earlier
        // fetch.
        fetchedProducts = products
    }

    /* 購入プロダクト取得 */
    override var purchasedProducts = sharedPreferences.purchasedProducts

    /* 購入保存 */
    override fun savePurchase(purchase: BillingPurchase) {
        // associateBy keeps the last value for each productID but keeps the key's first position,
        // so the new purchase replaces an older one with the same ID in place: stored [A(old), B]
        // plus A(new) gives [A(new), B].
        val products = (sharedPreferences.purchasedProducts + purchase).associateBy {
            it.productID
        }.values.toList()

        // The list comes from preferences rather than from purchasedProducts, so preferences are
        // the source of truth and the property is overwritten to match.
        sharedPreferences.purchasedProducts = products
        purchasedProducts = products
    }

    /* 購入削除 */
    override fun removePurchase(id: String) {
        // Drops every entry whose productID matches; an unknown id leaves the contents as they
        // were, but the list is still written back.
        val products = sharedPreferences.purchasedProducts.filter {
            it.productID != id
        }
        sharedPreferences.purchasedProducts = products
        purchasedProducts = products
    }
}
