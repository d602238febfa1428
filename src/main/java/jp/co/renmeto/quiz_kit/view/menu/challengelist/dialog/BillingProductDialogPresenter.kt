/*
 * Drives a purchase dialog for one billing product by holding Compose UI state and turning dialog
 * events into billing, link and navigation actions. Init fills in the price from products the
 * billing use case has already fetched, and Purchase starts the billing flow. The flow's result is
 * stored as a title and message pair in the state's dialog field. Dismissing that alert reads the
 * stored title, clears it, closes the dialog and may open the study screen.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog

import viewmodel.ScreenViewModel
import app.util.AppLauncher
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway as AppSettings
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl as AppSettingsHolder
import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.entity.type.BillingResponseType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.ResourceGatewayImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StringsRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StringsRepositoryImpl
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.StylePropertyRepositoryImpl
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCase
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCaseImpl

/**
 * Takes the product, the hosting activity and a close callback; the repositories, gateways and
 * billing use case default to shared instances and can be passed in instead.
 */
class BillingProductDialogPresenter(
    private val product: BillingProductType,
    private val activity: Activity,
    private val dismiss: () -> Unit,
    private val style: StylePropertyRepository = StylePropertyRepositoryImpl.shared,
    private val strings: StringsRepository = StringsRepositoryImpl.shared,
    private val feature: AppSettings = AppSettingsHolder.shared,
    private val resource: ResourceGateway = ResourceGatewayImpl.shared,
    private val billingUseCase: BillingUseCase = BillingUseCaseImpl.shared
    ): ScreenViewModel<UIState, BillingProductDialogEvent> {

    // ==============================================
    // MARK: - State
    // ==============================================

    override val state = mutableStateOf(
        UIState(
            image = product.dialogImage,
            buttonText = "プランを始める",
            buttonColor = product.dialogButtonColor,
            price = "",
            term = "利用規約",
            policy = "プライバシーポリシー",
            qa = "よくある質問",
            isLoading = false,
            dialog = null,
        )
    )

    // ==============================================
    // MARK: - Private Functions
    // ==============================================

    private fun launchBillingFlow() {
        billingUseCase.launchBillingFlow(product.id, activity) { result ->
            handleBillingResult(result)
        }
    }

    private fun handleBillingResult(result: BillingResponseType) {
        // The title is taken from the result as is, while the message is built with the product's
        // title passed in.
        setResultMessage(Pair(result.title, result.message(product.title)))
    }

    private fun handleDismiss() {
        dismiss()
    }

    private fun completeAndNavigate() {
        // Only a finished purchase leads on to the study screen
        val shouldNavigate = state.value.dialog?.first?.contains("完了") ?: false
        // The title has to be read before this reset, because clearing the dialog drops it; a null
        // dialog gives false.
        setResultMessage(null)
        dismiss()

        // Navigation also needs the activity not to be its task's root. In that case the study
        // activity for the current app type starts and this activity finishes; otherwise only the
        // dialog closes.
        if (shouldNavigate && !activity.isTaskRoot) {
            activity.startActivity(
                Intent(activity, AppState.app.appType.studyActivityClass())
            )
            activity.finish()
        }
    }

    private fun openLink(index: Int) {
        when (index) {
            // Index 0 opens the terms, 1 the privacy policy and 2 the detail page; any other index
            // does nothing.
            0 -> AppLauncher.openUrl(activity, resource.termsOfUseUrl, false, false)
            1 -> AppLauncher.openUrl(activity, resource.privacyPolicyUrl, false, false)
            // The detail path is appended directly to the app URL, with no separator added.
            2 -> AppLauncher.openUrl(activity, "${resource.appUrl}${product.detailPagePath}", false, false)
        }
    }

    // ==============================================
    // MARK: - Util
    // ==============================================

    private fun setResultMessage(value: Pair<String, String>?) {
        state.value = state.value.copy(
            dialog = value
        )
    }

    private fun updatePrice() {
        var newState = state.value.copy()
        // Nothing is fetched here, so if no product matches the id the price stays as it was,
        // which is empty at start. A null price becomes an empty string.
        billingUseCase.fetchedProducts.firstOrNull { it.id == product.id }?.let {
            newState = newState.copy(price = it.price ?: "")
        }
        state.value = newState
    }

    // ==============================================
    // MARK: - Body
    // ==============================================
    override fun dispatch(action: BillingProductDialogEvent) {
        // The price stays empty until Init is dispatched; Dispose does nothing.
        when (action) {
            is BillingProductDialogEvent.Init -> { updatePrice() }
            is BillingProductDialogEvent.Close -> handleDismiss()
            is BillingProductDialogEvent.Purchase -> launchBillingFlow()
            is BillingProductDialogEvent.OpenLink -> openLink(action.index)
            is BillingProductDialogEvent.DismissAlert -> completeAndNavigate()

            is BillingProductDialogEvent.Dispose -> {}
        }
    }
}
