/*
 * Wraps a Play Billing ProductDetails as a product model. The constructor maps its id and type
 * through enum lookups and builds the offer list, and the getters reach the first offer and its
 * first price.
 */
package jp.co.renmeto.quiz_kit.model.entity.data

import com.android.billingclient.api.ProductDetails
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.PurchaseType

data class BillingProduct(
    val id: String,
    val billingProductType: BillingProductType?,
    val name: String,
    val title: String,
    val description: String,
    val purchaseType: PurchaseType?,
    val offers: List<BillingOffer>?,
    val details: ProductDetails?,
) {
    /**
     * Subscription offers win. The one-time offer is used only when subscriptionOfferDetails is
     * null, and offers is null when both are null.
     */
    constructor(productDetails: ProductDetails) : this(
        id = productDetails.productId,
        billingProductType = BillingProductType.fromValue(productDetails.productId),
        name = productDetails.name,
        title = productDetails.title,
        description = productDetails.description,
        purchaseType = PurchaseType.fromValue(productDetails.productType),
        offers = productDetails.subscriptionOfferDetails?.let { details -> details.map { offer -> BillingOffer(offer, productDetails.productId) } }
            ?: productDetails.oneTimePurchaseOfferDetails?.let { details -> listOf(BillingOffer(details, productDetails.productId)) },
        details = productDetails,
    )

    val offer: BillingOffer?
        get() = offers?.firstOrNull()

    /**
     * For a subscription, this is the first pricing phase of the first offer, with its unit
     * suffix.
     */
    val price: String?
        get() = offer?.prices?.firstOrNull()
}
