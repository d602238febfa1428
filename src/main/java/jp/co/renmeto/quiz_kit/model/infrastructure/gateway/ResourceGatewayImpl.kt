/*
 * Answers every ResourceGateway query from Android resources. Every member except houseAdApps
 * reads its resource again on each access. houseAdApps is built once, when the instance is
 * constructed. A single lazily created instance is served through shared. Callers can also
 * construct the class with their own Context and Resources.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.gateway

import android.content.Context
import android.content.res.Resources
import app.util.AppLauncher
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.ad.AppHouseAd

/**
 * resources defaults to the given context's resources, so passing only a Context keeps both in
 * step.
 */
class ResourceGatewayImpl(
    private val context: Context = QuizApplication.shared.applicationContext,
    private val resources: Resources = context.resources
) : ResourceGateway {
    override val appUrl: String get() = resources.getString(R.string.qk_app_url)

    override val writingScoringUrl: String get() = resources.getString(R.string.qk_writing_scoring_url)

    override val privacyPolicyUrl: String get() = resources.getString(R.string.qk_developer_privacy_policy_url)

    override val termsOfUseUrl: String get() = resources.getString(R.string.qk_developer_terms_of_use_url)

    override val tegakiFeatureEnabled: Boolean get() = resources.getBoolean(R.bool.qk_feature_tegaki_enabled)

    override val tegakiRecognitionLevel: String get() = resources.getString(R.string.qk_feature_tegaki_default_tegaki_recognition_level)

    override val tegakiRecognitionLatency: Int
        get() = resources.getInteger(R.integer.qk_feature_tegaki_default_tegaki_recognition_latency_ms)

    override val testQuiz: Boolean get() = resources.getBoolean(R.bool.qk_feature_test_quiz_enabled)

    override val testQuizHasSubject: Boolean get() = resources.getBoolean(R.bool.qk_feature_test_quiz_has_subject)

    override val survival: Boolean get() = resources.getBoolean(R.bool.qk_feature_game_mode_enabled)

    override val bookmark: Boolean get() = resources.getBoolean(R.bool.qk_feature_bookmarks_enabled)

    override val bookmarkHasSubject: Boolean get() = resources.getBoolean(R.bool.qk_feature_bookmarks_has_subject)

    override val awardCertificateOnNavBar: Boolean
        get() = resources.getBoolean(R.bool.qk_feature_is_quiz_category_award_certificate_button_on_navigation_bar)

    override val returnText get() = resources.getString(R.string.qk_back)

    override val newUI: Boolean get() = resources.getBoolean(R.bool.qk_feature_challenge_list_ui_v2_enabled)

    override fun getQuizViewType(): Int = resources.getInteger(R.integer.qk_feature_challenge_list_quiz_view_type)

    override val deepLink: Boolean get() = resources.getBoolean(R.bool.qk_feature_deeplink_enabled)

    override val player: Boolean get() = resources.getBoolean(R.bool.qk_feature_question_player_enabled)

    override val courseSelection: Boolean get() = resources.getBoolean(R.bool.qk_feature_course_selection_enabled)

    override val billing: Boolean get() = resources.getBoolean(R.bool.qk_feature_billing_enabled)

    override val billingPromotionScreen: String
        get() = resources.getString(R.string.qk_billing_promotion_screen)

    override val remoteConfig: Boolean get() = resources.getBoolean(R.bool.qk_feature_firebase_remote_config_enabled)

    override val cssFileName: String get() = resources.getString(R.string.qk_env_view_settings_challenge_css)

    override val isNinjaAppStyleMenuAnimationEnabled: Boolean
        get() = resources.getBoolean(R.bool.qk_feature_animation_enabled)

    override val moreAppsEnabled: Boolean get() = resources.getBoolean(R.bool.qk_feature_more_apps_enabled)

    override val moreAppsHasSubject: Boolean get() = resources.getBoolean(R.bool.qk_feature_more_apps_has_subject)

    /**
     * This list is computed once at construction rather than on each read, and on ChromeOS it is
     * always empty.
     */
    override val houseAdApps: List<AppHouseAd> =
        if (!AppLauncher.isChromeOs()) {
            buildList {
                // Each item of the string array goes to AppHouseAd.createFrom. Items for which it
                // returns null are dropped, and so is the ad whose id equals this app's bundleID,
                // so the app never lists itself. Source order is kept. For example, three entries
                // where one yields null and one matches bundleID give a one-item list.
                resources.getStringArray(R.array.qk_feature_house_ad).forEach { house ->
                    AppHouseAd.createFrom(context, house)?.takeIf { it.id != AppState.app.bundleID }?.let(::add)
                }
            }
        } else {
            emptyList()
        }

    /**
     * Reads the product id array anew on each access and returns it as a list in resource order.
     */
    override val productIDs: List<String> get() = resources.getStringArray(R.array.qk_billing_product_ids).toList()

    companion object {
        // The lazy delegate builds the shared instance on first access, and at that moment reads
        // QuizApplication.shared for the default context.
        private val sharedDelegate = lazy { ResourceGatewayImpl() }
        val shared: ResourceGateway get() = sharedDelegate.value
    }
}
