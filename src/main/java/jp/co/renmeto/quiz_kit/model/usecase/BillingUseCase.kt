/*
 * Declares the billing operations and product lists the rest of the app relies on: connecting,
 * fetching product details, launching a purchase, restoring and opening subscription management.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import android.app.Activity

import jp.co.renmeto.quiz_kit.model.entity.data.BillingProduct
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.BillingResponseType
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType

interface BillingUseCase {
    val defaultProductTypes: List<BillingProductType>
    val fetchedProducts: List<BillingProduct>
    /**
     * Product types from defaultProductTypes whose ID is not among the purchased ones.
     */
    val onSaleProducts: List<BillingProductType>
    val promotionScreen: ScreenType
    val purchasedProductTypes: List<BillingProductType>

    fun endConnection()
    fun fetchProducts(completion: () -> Unit)
    /**
     * In the implementation, completion may run later, after the purchase screen closes, rather
     * than during this call.
     */
    fun launchBillingFlow(productID: String, activity: Activity, completion: (BillingResponseType) -> Unit)
    fun restore(completion: (BillingResponseType) -> Unit)
    fun startConnection()
    fun unsubscribe(activity: Activity)
}
