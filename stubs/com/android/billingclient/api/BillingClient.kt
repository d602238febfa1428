// Stand-in for Google Play Billing (com.android.billingclient:billing), which no registry here serves.
// Only the members quiz_kit calls. It connects, answers product queries with details built from the
// ids asked, ends every purchase flow as not completed and reports no purchase: the account's
// purchases are `BillingClient.purchases`, empty unless a test records one.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
    }

    object ProductType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    class Builder {
        private var listener: PurchasesUpdatedListener? = null
        /**
         * Does nothing in this stub, while the real builder turns on support for pending
         * purchases.
         */
        fun enablePendingPurchases() = this
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun build() = BillingClient(listener)
    }

    companion object {
        /** Purchases held by the signed-in account. */
        val purchases = mutableListOf<Purchase>()

        fun newBuilder(context: Context) = Builder()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val ok = BillingResult(BillingResponseCode.OK)

    fun startConnection(listener: BillingClientStateListener) {
        // Always reports OK here. The real client binds to the Play service and can report a
        // failed setup or call onBillingServiceDisconnected.
        handler.post { listener.onBillingSetupFinished(ok) }
    }

    /**
     * An empty body here; the real method closes the connection to the Play service.
     */
    fun endConnection() {}

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // Makes details for every id asked, with the id as its name. The real client asks Play and
        // leaves out products the store does not list.
        val details = params.productList.map { ProductDetails(it.productId, it.productType) }
        handler.post { listener.onProductDetailsResponse(ok, details) }
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        val owned = purchases.toList()
        handler.post { listener.onQueryPurchasesResponse(ok, owned) }
    }

    /** The flow opens and the user leaves it without buying. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // Always reports USER_CANCELED with no purchases, and no purchase screen appears. In the
        // real client, Play shows the purchase UI and reports whatever the user does.
        handler.post { listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null) }
        return ok
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        // Only edits the local purchases list, while the real client sends the acknowledgement to
        // Play.
        purchases.replaceAll { if (it.purchaseToken == params.purchaseToken) it.copy(isAcknowledged = true) else it }
        handler.post { listener.onAcknowledgePurchaseResponse(ok) }
    }
}

class BillingResult(val responseCode: Int)

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(result: BillingResult, productDetails: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(result: BillingResult, purchases: List<Purchase>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(result: BillingResult)
}

interface BillingClientStateListener {
    fun onBillingServiceDisconnected()
    fun onBillingSetupFinished(billingResult: BillingResult)
}

data class Purchase(
    val orderId: String?,
    val products: List<String>,
    val packageName: String,
    val purchaseTime: Long,
    val purchaseToken: String,
    val purchaseState: Int = PurchaseState.PURCHASED,
    val isAcknowledged: Boolean = false,
) {
    object PurchaseState {
        const val PURCHASED = 1
    }
}

/** Details of a product as the store lists it: named by its id, one monthly offer for a subscription. */
class ProductDetails(val productId: String, val productType: String) {
    val name = productId
    val title = productId
    val description = productId
    val subscriptionOfferDetails: List<SubscriptionOfferDetails>? =
        if (productType == BillingClient.ProductType.SUBS) listOf(SubscriptionOfferDetails(productId)) else null
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails? =
        if (productType == BillingClient.ProductType.INAPP) OneTimePurchaseOfferDetails() else null

    class SubscriptionOfferDetails(productId: String) {
        val offerId: String? = null
        val offerTags = emptyList<String>()
        val offerToken = "$productId:base"
        val pricingPhases = PricingPhases(listOf(PricingPhase("P1M", "¥0")))
    }

    class OneTimePurchaseOfferDetails {
        val formattedPrice = "¥0"
    }

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase(val billingPeriod: String, val formattedPrice: String)
}

class QueryProductDetailsParams private constructor(val productList: List<Product>) {
    class Product private constructor(val productId: String, val productType: String) {
        class Builder {
            private var id = ""
            private var type = ""
            fun setProductId(id: String) = apply { this.id = id }
            fun setProductType(type: String) = apply { this.type = type }
            fun build() = Product(id, type)
        }

        companion object {
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var list = listOf<Product>()
        fun setProductList(list: List<Product>) = apply { this.list = list }
        fun build() = QueryProductDetailsParams(list)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder {
        private var type = ""
        fun setProductType(type: String) = apply { this.type = type }
        fun build() = QueryPurchasesParams(type)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val productDetailsParamsList: List<ProductDetailsParams>) {
    class ProductDetailsParams private constructor(val productDetails: ProductDetails?, val offerToken: String?) {
        class Builder {
            private var details: ProductDetails? = null
            private var token: String? = null
            fun setProductDetails(details: ProductDetails) = apply { this.details = details }
            fun setOfferToken(token: String) = apply { this.token = token }
            fun build() = ProductDetailsParams(details, token)
        }

        companion object {
            fun newBuilder() = Builder()
        }
    }

    class Builder {
        private var list = listOf<ProductDetailsParams>()
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>) = apply { this.list = list }
        fun build() = BillingFlowParams(list)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder {
        private var token = ""
        fun setPurchaseToken(token: String) = apply { this.token = token }
        fun build() = AcknowledgePurchaseParams(token)
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
