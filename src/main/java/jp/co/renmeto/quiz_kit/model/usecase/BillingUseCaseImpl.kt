/*
 * Wraps a Play Billing client to connect, query product details and purchases, launch purchase
 * flows and keep purchases in a repository that backs the product lists it exposes.
 * startConnection must run first, and a successful setup starts a product fetch and a check that
 * drops saved subscriptions no longer active. launchBillingFlow fetches products when none are
 * cached, launches the flow and parks its callback in a single completion field. The
 * purchases-updated listener later invokes that callback. Each purchase is acknowledged if needed,
 * saved once per product ID and followed by a store sync through AppState.
 */
package jp.co.renmeto.quiz_kit.model.usecase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.model.entity.data.BillingProduct
import jp.co.renmeto.quiz_kit.model.entity.data.BillingPurchase
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.BillingResponseType
import jp.co.renmeto.quiz_kit.model.entity.type.PurchaseType
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.BillingProductRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.BillingProductRepositoryImpl

/**
 * Every constructor parameter has a default, so shared can be built with no arguments; context is
 * only used to build the client and is not kept.
 */
class BillingUseCaseImpl(
    context: Context = QuizApplication.shared.applicationContext,
    private val repository: BillingProductRepository = BillingProductRepositoryImpl.shared,
    private val env: AppState = AppState,
) : BillingUseCase {

    companion object {
        /**
         * Lazily created single instance, built with all default arguments on first access.
         */
        val shared : BillingUseCase by lazy { BillingUseCaseImpl() }
    }


    /**
     * Read once from the repository at construction, so later repository changes are not reflected
     * here.
     */
    override val promotionScreen: ScreenType = repository.promotionScreen

    /**
     * Routes the client's purchase updates into onPurchasesUpdated, which resolves the pending
     * completion.
     */
    private val listener = PurchasesUpdatedListener { result, purchases ->
        onPurchasesUpdated(result, purchases)
    }

    /**
     * Pending purchases are enabled on the builder; queries only succeed once startConnection has
     * connected this client.
     */
    private val client = BillingClient.newBuilder(context)
        .enablePendingPurchases()
        .setListener(listener)
        .build()

    /**
     * Removes locally saved subscriptions that are no longer active purchases.
     * */
    private fun checkSubscription() {
        val param = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS).build()

        // Only an OK result changes anything; any other response leaves saved purchases untouched.
        client.queryPurchasesAsync(param) { result, purchases ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                // Purchases in any state other than PURCHASED, such as pending, count as inactive.
                val validPurchases = purchases.filter {
                    it.purchaseState == Purchase.PurchaseState.PURCHASED
                }
                // Only saved Subscription types are checked, so one-time products are never
                // removed here; e.g. with saved subscriptions A and B and an active purchase
                // listing only A, B is removed.
                purchasedProductTypes.forEach { type ->
                    if (type.purchaseType == PurchaseType.Subscription) {
                        if (validPurchases.none { p -> p.products.contains(type.id) }) {
                            repository.removePurchase(type.id)
                        }
                    }
                }
            }
        }
    }

    override val defaultProductTypes: List<BillingProductType> get() = run {
        return@run repository.productTypes
    }

    override val fetchedProducts: List<BillingProduct> get() = run {
        return@run repository.fetchedProducts
    }

    /**
     * Builds one query entry per configured type, each with the product type taken from its
     * purchaseType.value.
     */
    override fun fetchProducts(completion: () -> Unit) {
        val products = repository.productTypes
        val listParams = products.map { type ->
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(type.id)
                .setProductType(type.purchaseType.value).build()
        }

        val queryParams = QueryProductDetailsParams.newBuilder()
            .setProductList(listParams).build()

        // completion runs whether or not the query succeeded; on failure nothing is saved, so
        // callers must inspect fetchedProducts themselves.
        client.queryProductDetailsAsync(queryParams) { result, productDetails ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                repository.saveFetchedProducts(productDetails.map {
                    BillingProduct(it)
                })
            }
            completion()
        }
    }

    /**
     * E.g. configured types A, B, C with B among saved purchases gives A and C.
     */
    override val onSaleProducts: List<BillingProductType> get() = run {
        return@run defaultProductTypes.filter { type ->
            return@filter purchasedProductTypes.none { p ->
                p.id == type.id
            }
        }
    }


    /**
     * Saved purchases whose productID does not map to a known BillingProductType are dropped by
     * mapNotNull.
     */
    override val purchasedProductTypes: List<BillingProductType> get() = run {
        return@run repository.purchasedProducts.mapNotNull {
            BillingProductType.fromValue(it.productID)
        }
    }

    private fun createAndLaunchFlow(
        productID: String,
        activity: Activity,
        completion: (BillingResponseType) -> Unit
    ) {
        // Both a missing product and a product without details report ItemUnavailable without
        // launching anything.
        val product = fetchedProducts.firstOrNull { it.id == productID }
        if (product == null) {
            completion(BillingResponseType.ItemUnavailable)
            return
        }
        val details = product.details
        if (details == null) {
            completion(BillingResponseType.ItemUnavailable)
            return
        }

        val paramsProduct = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(details)
        // An offer token is attached only when the product carries one.
        product.offer?.token?.let {
            paramsProduct.setOfferToken(it)
        }

        val flowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(paramsProduct.build())).build()

        val billingResult = client.launchBillingFlow(activity, flowParams)
        val responseType = BillingResponseType.fromValue(billingResult.responseCode)

        // OK only means the purchase screen opened; the outcome arrives in onPurchasesUpdated, so
        // the callback is stored rather than called. Any other code is reported at once.
        if (responseType == BillingResponseType.OK) {
            this.completion = completion
            return
        }
        completion(responseType)
    }

    /**
     * Callback of the most recently launched flow; a newer launch overwrites it, and it is not
     * cleared after being invoked.
     */
    private var completion: ((BillingResponseType) -> Unit)? = null

    private fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        val responseType = BillingResponseType.fromValue(result.responseCode)

        if (responseType == BillingResponseType.OK) {
            // Only the first purchase in PURCHASED state is saved; pending entries and later ones
            // in the list are skipped.
            val acknowledged = purchases?.firstOrNull {
                it.purchaseState == Purchase.PurchaseState.PURCHASED
            }
            if (acknowledged != null) {
                save(acknowledged)
                completion?.invoke(BillingResponseType.OK)
            } else {
                // Reached when the result is OK but no entry is PURCHASED, for example a pending
                // purchase or a null list.
                completion?.invoke(BillingResponseType.Unknown(100))
            }
            return
        }
        // For Owned, restore saves any subscriptions not yet stored, and its result is passed to
        // the pending callback.
        if (responseType == BillingResponseType.Owned) {
            restore { result2 ->
                completion?.invoke(result2)
            }
            return
        }
        completion?.invoke(responseType)
    }

    override fun launchBillingFlow(
        productID: String,
        activity: Activity,
        completion: (BillingResponseType) -> Unit
    ) {
        // With no cached products it fetches first and launches from the fetch callback; if that
        // fetch fails the list stays empty and the flow reports ItemUnavailable.
        if (fetchedProducts.isEmpty()) {
            fetchProducts {
                createAndLaunchFlow(productID, activity, completion)
            }
            return
        }
        createAndLaunchFlow(productID, activity, completion)
    }

    // Reconnects once; a further disconnect is not retried.
    private fun reconnect() {

        client.startConnection(object : BillingClientStateListener {

            override fun onBillingServiceDisconnected() {
            }

            // Uses the same setup as startConnection, so a successful reconnect refetches products
            // and rechecks subscriptions.
            override fun onBillingSetupFinished(billingResult: BillingResult) = setup(billingResult)
        })
    }

    override fun restore(completion: (BillingResponseType) -> Unit) {
        // Queries only subscriptions, so one-time purchases are not restored here.
        val param = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.SUBS).build()

        client.queryPurchasesAsync(param) { result, purchases ->
            val responseType = BillingResponseType.fromValue(result.responseCode)

            if (responseType == BillingResponseType.OK) {
                val savedIDs = purchasedProductTypes.map { it.id }.toSet()
                val filtered0 = purchases.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                // Keeps purchased entries that contain no already-saved product ID; e.g. saved A
                // with purchases [A] and [B] saves only B and reports OK, while nothing new
                // reports ItemUnavailable.
                val filtered1 = filtered0.filter { it.products.none { id -> savedIDs.contains(id) } }

                filtered1.forEach {
                    save(it)
                }
                completion(if (filtered1.isNotEmpty()) BillingResponseType.OK else BillingResponseType.ItemUnavailable)
                return@queryPurchasesAsync
            }
            completion(responseType)
        }
    }

    private fun save(purchase: Purchase) {

        // The acknowledgement is sent without waiting for or checking its result, and saving goes
        // ahead immediately.
        if (!purchase.isAcknowledged) {
            val ackParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken).build()

            client.acknowledgePurchase(ackParams) { }
        }
        // One record is saved per product ID in the purchase, and a null orderId is replaced with
        // a fallback value.
        purchase.products.forEach { productID ->
            repository.savePurchase(BillingPurchase(
                orderID = purchase.orderId ?: "",
                productID = productID,
                packageName = purchase.packageName,
                purchaseTime = purchase.purchaseTime,
                token = purchase.purchaseToken,
            ))
        }
        // Runs once per saved purchase, not once per product ID.
        env.synchronizeAppInStore()
    }

    override fun startConnection() {

        client.startConnection(object : BillingClientStateListener {

            // A disconnect triggers one reconnect attempt through reconnect.
            override fun onBillingServiceDisconnected() = reconnect()
            override fun onBillingSetupFinished(billingResult: BillingResult) = setup(billingResult)
        })
    }

    private fun setup(billingResult: BillingResult) {
        // A non-OK setup does nothing, so products stay unfetched until launchBillingFlow fetches
        // them.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Both calls are asynchronous, and neither waits for the other to finish.
            fetchProducts { }
            checkSubscription()
        }
    }

    override fun endConnection() {
        client.endConnection()
    }

    override fun unsubscribe(activity: Activity) {
        val url = "https://play.google.com/store/account/subscriptions"
        // Opens the store's subscription management page; it cancels nothing itself and leaves
        // saved purchases unchanged.
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
