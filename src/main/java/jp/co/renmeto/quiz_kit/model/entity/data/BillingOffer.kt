/*
 * Flattens a Play Billing offer into plain strings. A subscription offer gets one price per
 * pricing phase, with a unit suffix. A one-time offer gets a single price and an empty id, no tags
 * and no token.
 */
package jp.co.renmeto.quiz_kit.model.entity.data

import com.android.billingclient.api.ProductDetails

data class BillingOffer(
    val id: String,
    val tags: List<String>,
    val prices: List<String>,
    val token: String?,
    val productID: String,
) {
    constructor(offer: ProductDetails.SubscriptionOfferDetails, productID: String) : this(
        id = offer.offerId ?: "",
        tags = offer.offerTags,
        prices = offer.pricingPhases.pricingPhaseList.map {
            val period = formatBillingPeriod(it.billingPeriod)
            val price = it.formattedPrice

            // A phase whose period has no M, W or Y keeps the bare price; P1M turns "¥500" into
            // "¥500/月".
            if (period.isNotEmpty()) {
                "$price/$period"
            } else {
                price
            }
        },
        token = offer.offerToken,
        productID = productID,
    )

    constructor(offer: ProductDetails.OneTimePurchaseOfferDetails, productID: String) : this(
        id = "",
        tags = emptyList(),
        prices = listOf(offer.formattedPrice),
        token = null,
        productID = productID,
    )
}

/**
 * Convert billing period like P1M to its unit label, e.g. 月
 */
private fun formatBillingPeriod(billingPeriod: String): String {
    // M is tested first, so any period string that contains M maps to 月 whatever else it holds.
    return when {
        billingPeriod.contains("M") -> {
            "月"
        }
        billingPeriod.contains("W") -> {
            "週"
        }
        billingPeriod.contains("Y") -> {
            "年"
        }
        else -> {
            ""
        }
    }
}
