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
import viewmodel.BillingEventHandler

class BillingContentColumn(
    private val scrollState: ScrollState,
    private val viewModel: BillingEventHandler,
    private val state: State<BillingUiState>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        renderContent()
    }

    private fun dispatchItemClick(viewModel: BillingEventHandler, product: BillingUiState.Product) {
        viewModel.send(BillingAction.Purchase2(product.id))
    }

    private fun dispatchSelection(viewModel: BillingEventHandler, productIndex: Int, linkIndex: Int) {
        viewModel.send(BillingAction.OpenLink(productIndex, linkIndex))
    }

    private fun dispatchAction(viewModel: BillingEventHandler) {
        viewModel.send(BillingAction.Restore)
    }

    @Composable
    fun renderContent() {
        Column(Modifier.fillMaxSize().verticalScroll(scrollState)) {
            Spacer(Modifier.height(50.dp))

            state.value.products.forEachIndexed { index, product ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                ) {
                    ProductItemCell(product) { dispatchItemClick(viewModel, product) }

                    val links = listOf(
                        state.value.termsOfService,
                        state.value.policy,
                        state.value.qa
                    )
                    LinkList(links) { linkIndex -> dispatchSelection(viewModel, index, linkIndex) }
                }
                Spacer(Modifier.height(50.dp))
            }

            val term = state.value.term
            val retrieveTitle = state.value.retrieveTitle
            val retrieveDescription = state.value.retrieveDescription
            BillingLinks(term, retrieveTitle, retrieveDescription) { dispatchAction(viewModel) }
        }
    }
}
