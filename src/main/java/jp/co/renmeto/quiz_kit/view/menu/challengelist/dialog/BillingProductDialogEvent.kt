/*
 * Events a billing product dialog can receive, from its first setup through buying, opening a link
 * by position and dismissing an alert, to disposal.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog

sealed class BillingProductDialogEvent {
    data object Init : BillingProductDialogEvent()
    data object Close : BillingProductDialogEvent()
    data object Purchase : BillingProductDialogEvent()
    data class OpenLink(val index: Int) : BillingProductDialogEvent()
    data object DismissAlert : BillingProductDialogEvent()
    data object Dispose : BillingProductDialogEvent()
}
