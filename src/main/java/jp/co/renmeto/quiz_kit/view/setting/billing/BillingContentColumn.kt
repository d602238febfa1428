/*
 * Lays out the scrolling billing body from the current BillingUiState: one white card per product,
 * holding its purchase cell and the shared term, policy and Q&A links, then a single restore
 * section. Each tap becomes a BillingAction sent through viewModel.dispatch; nothing is stored
 * here.
 */
package jp.co.renmeto.quiz_kit.view.setting.billing

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import billing.component.BillingLinks
import billing.component.LinkList
import billing.component.ProductItemCell
import viewmodel.ScreenViewModel

@Composable
fun BillingContentColumn(
    scrollState: ScrollState,
    viewModel: ScreenViewModel<BillingUiState, BillingAction>,
    state: State<BillingUiState>
) {
    // The caller owns the scroll position; verticalScroll lets the cards extend past the screen
    // height.
    Column(Modifier.fillMaxSize().verticalScroll(scrollState)) {
        Spacer(Modifier.height(50.dp))

        // An empty product list leaves just the top spacer and the restore section.
        state.value.products.forEachIndexed { index, product ->
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
            ) {
                ProductItemCell(product) { viewModel.dispatch(BillingAction.Purchase2(product.id)) }

                val links = listOf(
                    state.value.term,
                    state.value.policy,
                    state.value.qa
                )
                // Every card repeats the same three links, so the action carries the product's
                // position besides the value LinkList reports.
                LinkList(links) { linkIndex -> viewModel.dispatch(BillingAction.OpenLink(index, linkIndex)) }
            }
            Spacer(Modifier.height(50.dp))
        }

        val retrieveTitle = state.value.retrieveTitle
        val retrieveDescription = state.value.retrieveDescription
        val retrieveButton = state.value.retrieveButton
        BillingLinks(retrieveTitle, retrieveDescription, retrieveButton) { viewModel.dispatch(BillingAction.Restore) }
    }
}
