/*
 * Plain record of one purchase: order, product and package ids, purchase time and token.
 */
package jp.co.renmeto.quiz_kit.model.entity.data

data class BillingPurchase(
    val orderID: String,
    val productID: String,
    val packageName: String,
    val purchaseTime: Long,
    val token: String,
)
