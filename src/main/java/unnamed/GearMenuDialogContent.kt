/*
 * Lays out the gear menu as a column of rows, each followed by a divider. Only the settings row
 * always appears. The others need a stored award certificate, the FAQ feature, a boolean resource,
 * trademark ids, enabled billing products or the fragment's extra pair. A click on a row calls the
 * matching callback passed in.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.booleanResource
import androidx.compose.ui.res.stringResource

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.feature.FAQFeature
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.BillingProductRepositoryImpl

@Composable
internal fun GearMenuDialogContent(
    gearMenuFragment: GearMenuFragment,
    onBack: () -> Unit,
    onSettings: () -> Unit,
    onFaq: () -> Unit,
    onInquiry: () -> Unit,
    onShare: () -> Unit,
    onTrademark: (List<Int>) -> Unit,
    onAboutThisApp: () -> Unit,
    onProductTypes: () -> Unit,
    onCertificate: (AwardCertificate) -> Unit,
) {
    val fragment = gearMenuFragment
    Column {
        // Held in a local val so the click lambda captures the certificate that was null-checked
        // at composition.
        val award = AppState.model.awardCertificate
        if (award != null) {
            fragment.itemView(stringResource(R.string.qk_award_certificate), {
                onCertificate(award)
            })
            Divider()
        }
        fragment.itemView(stringResource(R.string.qk_settings), onSettings)
        Divider()
        if (FAQFeature.enabled(fragment.requireContext())) {
            fragment.itemView(stringResource(R.string.qk_feature_faq), onFaq)
            Divider()
        }
        if (booleanResource(R.bool.qk_settings_inquiry)) {
            fragment.itemView(stringResource(R.string.qk_inquiry), onInquiry)
            Divider()
        }
        if (booleanResource(R.bool.qk_share_enabled)) {
            fragment.itemView(stringResource(R.string.qk_finish_interstitial_recommend), onShare)
            Divider()
        }
        // The first id is the title of the trademark item
        val trademarkString = AppState.trademarkStringIds(fragment.requireContext())
        // An empty list hides the row, and otherwise the whole list goes to onTrademark so the
        // title and text ids travel together.
        if (trademarkString.isNotEmpty()) {
            fragment.itemView(stringResource(trademarkString[0]), {
                onTrademark(trademarkString)
            })
            Divider()
        }
        if (booleanResource(R.bool.qk_feature_about_this_app_enabled)) {
            fragment.itemView(stringResource(R.string.qk_feature_about_this_app_title), onAboutThisApp)
            Divider()
        }
        // The label joins every product type's title with "・", so titles "A" and "B" give "A・B".
        if (BillingProductRepositoryImpl.shared.enabled) {
            fragment.itemView(
                BillingProductRepositoryImpl.shared.productTypes.joinToString("・") { it.title },
                onProductTypes,
            )
            Divider()
        }
        // Optional extra item supplied by the fragment (title and action)
        if (fragment.gearPair != null) {
            // The pair's first value becomes the row label and its second is passed straight to
            // itemView as the click action.
            fragment.itemView(fragment.gearPair!!.first, fragment.gearPair!!.second)
            Divider()
        }
    }
}
