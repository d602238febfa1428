/*
 * Builds the gear menu's click handlers and hands them, with the fragment's optional extra item,
 * to the fragment's GearMenuDialog. Most handlers follow one order: record a page view through
 * AppState.tracker under a "gear_menu/..." path, open the chosen screen, dialog, share or review
 * flow from the fragment's activity or context, then dismiss the fragment. onBack only dismisses,
 * and onProductTypes opens the billing screen without recording a page.
 */
package unnamed

import android.content.Intent

import androidx.compose.runtime.Composable

import app.lifecycle.AwardCertificateDialog

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificate
import jp.co.renmeto.quiz_kit.model.feature.FAQFeature
import jp.co.renmeto.quiz_kit.view.common.activity.SettingsActivity
import jp.co.renmeto.quiz_kit.view.setting.billing.BillingScreenActivity

import app.inquiry.QuestionInquiry

@Composable
internal fun GearMenuActions(
    gearMenuFragment: GearMenuFragment,
) {
    // Both values are read once per composition, and pair goes unchanged into GearMenuDialog as
    // its last argument.
    val fragment = gearMenuFragment
    val pair = fragment.gearPair
    // Shares the "gear_menu/award_certificate" path with onCertificate but sends an empty third
    // argument, so only that argument tells the two entries apart.
    val onAwardCertificateSettings: () -> Unit = {
        val tracker = AppState.tracker
        tracker.trackPage(fragment.requireContext(), "gear_menu/award_certificate", "")
        SettingsActivity.launchAwardCertificate(fragment.requireActivity())
        fragment.dismiss()
    }
    // The third tracking argument reports the certificate's state: "acquired" when isAcquired is
    // true and "not_acquired" otherwise.
    val onCertificate: (AwardCertificate) -> Unit = { awardCertificate ->
        val tracker = AppState.tracker
        tracker.trackPage(
            fragment.requireContext(),
            "gear_menu/award_certificate",
            if (awardCertificate.isAcquired) "acquired" else "not_acquired"
        )
        AwardCertificateDialog.showCertificate(
            fragment.requireActivity(),
            awardCertificate,
            false,
            true,
            false,
        )
        fragment.dismiss()
    }
    val onSettings: () -> Unit = {
        val tracker = AppState.tracker
        tracker.trackPage(fragment.requireContext(), "gear_menu/settings", "")
        SettingsActivity.launchApp(fragment.requireActivity())
        fragment.dismiss()
    }
    val onFaq: () -> Unit = {
        val tracker = AppState.tracker
        tracker.trackPage(fragment.requireContext(), "gear_menu/faq", "")
        FAQFeature.open(fragment.requireContext())
        fragment.dismiss()
    }
    val onInquiry: () -> Unit = {
        val tracker = AppState.tracker
        tracker.trackPage(fragment.requireContext(), "gear_menu/inquiry", "")
        QuestionInquiry.showQuestionInquiry(fragment.requireActivity(), null)
        fragment.dismiss()
    }
    val onReview: () -> Unit = {
        val tracker = AppState.tracker
        tracker.trackPage(fragment.requireContext(), "gear_menu/cheer_with_review", "")
        QuizApplication.shared.externalCollaborator.openReviewDialog(fragment.requireActivity())
        fragment.dismiss()
    }
    val onShare: () -> Unit = {
        val tracker = AppState.tracker
        tracker.trackPage(fragment.requireContext(), "gear_menu/recommend_to_friends", "")
        QuestionInquiry.shareApp(fragment.requireActivity())
        fragment.dismiss()
    }
    // Reads trademark[0] as the alert title and trademark[1] as its text, so the list must hold at
    // least two ids.
    val onTrademark: (List<Int>) -> Unit = { trademark ->
        val tracker = AppState.tracker
        tracker.trackPage(fragment.requireContext(), "gear_menu/trademark", "")
        QuestionInquiry.showAlert(fragment.requireActivity(), trademark[0], trademark[1])
        fragment.dismiss()
    }
    val onAboutThisApp: () -> Unit = {
        val tracker = AppState.tracker
        tracker.trackPage(fragment.requireContext(), "gear_menu/about_this_app", "")
        QuestionInquiry.showAlert(fragment.requireActivity(), R.string.qk_feature_about_this_app_title, R.string.qk_feature_about_this_app_text)
        fragment.dismiss()
    }
    val onBack: () -> Unit = {
        fragment.dismiss()
    }
    // Starts BillingScreenActivity with an explicit Intent built from the hosting activity.
    val onProductTypes: () -> Unit = {
        val context = fragment.requireActivity()
        context.startActivity(
            Intent(context, BillingScreenActivity::class.java),
        )
        fragment.dismiss()
    }
    // The callbacks are passed by position, so their order here must match GearMenuDialog's
    // parameter order.
    fragment.GearMenuDialog(
        onAwardCertificateSettings,
        onCertificate,
        onSettings,
        onFaq,
        onInquiry,
        onReview,
        onShare,
        onTrademark,
        onAboutThisApp,
        onBack,
        onProductTypes,
        pair,
    )
}
