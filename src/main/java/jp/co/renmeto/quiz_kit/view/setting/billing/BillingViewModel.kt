/*
 * Runs a billing screen: it holds Compose state for a product list and dialog, and routes each
 * dispatched action to loading, purchase, restore, link opening, dialog handling or closing the
 * activity. Products are rebuilt from the use case's default product types, merged with fetched
 * store details and purchased status, on LoadProducts and again in each purchase or restore
 * callback. Dialog text comes from the BillingResponseType handed back by the use case.
 */
package jp.co.renmeto.quiz_kit.view.setting.billing

import viewmodel.ScreenViewModel
import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.util.AppLauncher
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway as AppSettings
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl as AppSettingsHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.entity.type.BillingResponseType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StringsRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StringsRepositoryImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCase
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCaseImpl

class BillingViewModel(
    private val activity: Activity,
    private val style: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    private val strings: StringsRepository = StringsRepositoryImpl.shared,
    private val feature: AppSettings = AppSettingsHolder.shared,
    private val resource: ResourceGateway = ResourceGatewayImpl.shared,
    private val billingUseCase: BillingUseCase = BillingUseCaseImpl.shared,
) : ScreenViewModel<BillingUiState, BillingAction> {

    /**
     * The products list stays empty until LoadProducts is dispatched or a purchase or restore
     * callback arrives.
     */
    private val uiState = mutableStateOf(
        BillingUiState(
            barTitle = "登録",
            barItem = BillingUiState.BarItem(
                icon = R.drawable.ic_arrow_forward_black_24dp,
                text = resource.returnText
            ),
            sound = BillingUiState.Sound(
                se = style.se,
                bgm = null
            ),
            products = emptyList(),
            term = "利用規約",
            policy = "プライバシーポリシー",
            qa = "よくある質問",
            retrieveTitle = "登録情報の復元",
            retrieveDescription = "現在同じアカウントでログイン中の方は下の「登録情報の復元」を押してください。",
            retrieveButton = "登録情報の復元",
            isLoading = false
        )
    )

    /**
     * The same MutableState instance is returned each time, so writes to uiState.value below reach
     * whatever reads this state.
     */
    override val state: MutableState<BillingUiState> get() = uiState

    override fun dispatch(action: BillingAction) {
        handleAction(action)
    }

    fun handleAction(action: BillingAction) {
        when (action) {
            is BillingAction.LoadProducts -> loadProducts()
            is BillingAction.Purchase2 -> startPurchase(action.productId)
            is BillingAction.Restore -> startRestore()
            is BillingAction.OpenLink -> onLinkClicked(action.index, action.kind)
            is BillingAction.Complete -> onCompleteClicked()
            is BillingAction.Close -> finishScreen()
            BillingAction.Dismiss -> {
                // 何もしない
            }
        }
    }

    private fun startRestore() {
        // isLoading stays true until the use case calls onRestoreResult.
        uiState.value = uiState.value.copy(isLoading = true)
        billingUseCase.restore(::onRestoreResult)
    }

    private fun onRestoreResult(result: BillingResponseType) {
        // Products are rebuilt before loading ends and the dialog shows, so purchased flags and
        // buttons reflect what the restore returned.
        loadProducts()
        uiState.value = uiState.value.copy(isLoading = false)
        showDialog(Pair(result.restoreTitle, result.restoreMessage))
    }

    private fun finishScreen() {
        activity.finish()
    }

    private fun startPurchase(productId: String) {
        // An id not in the current list returns without doing anything.
        val product = uiState.value.products.firstOrNull { it.id == productId } ?: return
        if (product.purchased) {
            // The unsubscribe path passes no callback, so this branch neither reloads products nor
            // shows a dialog.
            billingUseCase.unsubscribe(activity)
        } else {
            billingUseCase.launchBillingFlow(productId, activity) { result ->
                onPurchaseResult(product, result)
            }
        }
    }

    private fun onPurchaseResult(product: BillingUiState.Product, result: BillingResponseType) {
        loadProducts()
        // The message is built from the product title captured when the purchase started.
        showDialog(Pair(result.title, result.message(product.title)))
    }

    private fun onLinkClicked(index: Int, kind: Int) {
        // Any kind needs a valid product index, including 0 and 1, which do not use the product;
        // an out-of-range index opens nothing, and a kind other than 0, 1 or 2 is ignored.
        val product = uiState.value.products.getOrNull(index) ?: return
        when (kind) {
            0 -> AppLauncher.openUrl(activity, resource.termsOfUseUrl, false, false)
            1 -> AppLauncher.openUrl(activity, resource.privacyPolicyUrl, false, false)
            // The path is appended straight after appUrl with no separator added between them.
            2 -> AppLauncher.openUrl(activity, "${resource.appUrl}${product.detailPagePath}", false, false)
        }
    }

    private fun onCompleteClicked() {
        // With no dialog, the safe call yields null, so the comparison is false and the dialog is
        // cleared; only a title containing "完了" closes the screen.
        if (uiState.value.dialog?.first?.contains("完了") == true) {
            finishScreen()
        } else {
            showDialog(null)
        }
    }

    /**
     * Passing null clears the dialog.
     */
    private fun showDialog(pair: Pair<String?, String?>?) {
        uiState.value = uiState.value.copy(dialog = pair)
    }

    private fun loadProducts() {
        val current = uiState.value
        val defaults = billingUseCase.defaultProductTypes

        // One product per default type, in the same order. Example: defaults A and B, only A
        // fetched, only B purchased gives A with its price and the "登録" button, and B with empty
        // price and description and the "有効" button.
        val newProducts = defaults.map { type ->
            val fetched = billingUseCase.fetchedProducts.firstOrNull { it.id == type.id }
            val isBought = billingUseCase.purchasedProductTypes.any { it.id == type.id }
            BillingUiState.Product(
                id = type.id,
                title = type.title,
                description = fetched?.description ?: "",
                button = if (isBought) "有効" else "登録",
                price = fetched?.price ?: "",
                purchased = isBought,
                detailPagePath = type.detailPagePath
            )
        }

        uiState.value = current.copy(products = newProducts)
    }
}
