/*
 * Actions for the billing screen: loading products, buying one by product id, restoring, opening a
 * link by index and kind, completing, closing and dismissing.
 */
package jp.co.renmeto.quiz_kit.view.setting.billing

sealed class BillingAction {
    data object LoadProducts : BillingAction()
    data class Purchase2(val productId: String) : BillingAction()
    data object Restore : BillingAction()
    data class OpenLink(val index: Int, val kind: Int) : BillingAction()
    data object Complete : BillingAction()
    data object Close : BillingAction()
    data object Dismiss : BillingAction()
}
