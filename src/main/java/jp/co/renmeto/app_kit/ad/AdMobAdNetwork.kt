/*
 * Connects the app's ad abstraction to Google Mobile Ads: it initializes the SDK, applies
 * family-policy settings and builds AdMob services, views, native views and spots for each AdType.
 * Banner views made by createAdView are kept per Activity in mAdViewHolders, and the activityOn*
 * callbacks forward pause, resume and destroy to them. So activityOnCreate must run for an
 * Activity before its banners are created, or those banners get no lifecycle calls. Volume and
 * mute changes are pushed to the SDK as app-wide settings.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.app.Application
import android.content.Context

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

import jp.co.renmeto.app_kit.ad.view.AdMobAdNativeAdView
import jp.co.renmeto.app_kit.ad.view.AdMobAdView
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.app_kit.ad.view.NativeAdView
import jp.co.renmeto.quiz_kit.model.feature.GooglePlayPolicyKidsModeFeature
import jp.co.renmeto.quiz_kit.model.settings.AdSoundVolume
import jp.co.valmera.quizkitgoogleplayfamiliesadsprogramad.R

open class AdMobAdNetwork(context: Context) : AdNetwork() {
    /**
     * Created in activityOnCreate and removed in activityOnDestroy, after each view in it has been
     * destroyed.
     */
    private val mAdViewHolders = HashMap<Activity, ArrayList<AdMobAdView>>()
    private val useProductionSpotIDForDebug = context.resources.getBoolean(R.bool.qk_admob_use_production_spot_id_on_debug)

    init {
        MobileAds.initialize(context)

        // The policy configuration is applied once, right after SDK initialization, so that later
        // requests carry it.
        if (GooglePlayPolicyKidsModeFeature.enabled(context)) {
            setGooglePlayFamilyPolicyConfiguration()
        }

        enabled = true
    }

    /**
     * Kotlin does not run the setter for the initial value, so the SDK is only told about muting
     * after the first assignment.
     */
    override var isAudioMuted: Boolean = true
        set(value) {
            field = value
            super.isAudioMuted = value
            MobileAds.setAppMuted(value)
        }

    override var applicationVolume: Float = AdSoundVolume.S.volume
        set(value) {
            field = value
            super.applicationVolume = value
            // Volumes below 0.01 also mute the app: 0.005 mutes it, while 0.5 unmutes it and sets
            // volume 0.5.
            MobileAds.setAppMuted(value < 0.01f)
            MobileAds.setAppVolume(value)
        }

    override fun activityOnCreate(activity: Activity) {
        // Repeated calls for the same Activity keep the existing list and its views.
        if (mAdViewHolders[activity] == null) {
            mAdViewHolders[activity] = ArrayList(2)
        }
    }

    override fun activityOnDestroy(activity: Activity) {
        val adViewHolder = mAdViewHolders[activity] ?: return

        for (adView in adViewHolder) {
            adView.onDestroy(activity)
        }

        // The Activity key is dropped so later pause or resume calls for it return early.
        mAdViewHolders -= activity
    }

    override fun activityOnPause(activity: Activity) {
        val adViewHolder = mAdViewHolders[activity] ?: return

        for (adView in adViewHolder) {
            adView.onPause(activity)
        }
    }

    override fun activityOnResume(activity: Activity) {
        val adViewHolder = mAdViewHolders[activity] ?: return

        for (adView in adViewHolder) {
            adView.onResume(activity)
        }
    }

    override fun calcFooterBannerHeightDp(adInfo: AdInfo, activity: Activity): Int {
        // Adaptive banners take their height from the size computed for this Activity, and fixed
        // banners use the configured size.
        return if (adInfo.isAdaptive) AdMobAdView.calcAdaptiveBannerSize(activity).height
               else adInfo.size.height
    }

    override fun createAdService(activity: Activity, adSpot: AdSpot): AdService {
        // Any ad type other than interstitial, wall or movie reward gets a NullAdService.
        return if      (adSpot.adType == AdType.INTERSTITIAL) AdMobAdInterstitial(activity, adSpot)
               else if (adSpot.adType == AdType.WALL         ) AdMobAdWall(activity, adSpot)
               else if (adSpot.adType == AdType.MOVIE_REWARD ) AdMobAdMovieReward(activity, adSpot)
               else NullAdService(activity, adSpot)
    }

    override fun createAdView(activity: Activity, adSpot: AdSpot): AdView {
        // May be null if activityOnCreate was not called; the view is still returned but is not
        // tracked.
        val adViewHolder = mAdViewHolders[activity]
        val adView = makeAdMobAdView(activity, adSpot)
        adViewHolder?.add(adView)
        return adView
    }

    /**
     * Open so subclasses can return their own AdMobAdView while createAdView keeps tracking it.
     */
    open fun makeAdMobAdView(activity: Activity, adSpot: AdSpot): AdMobAdView {
        return AdMobAdView(activity, adSpot)
    }

    override fun createAppOpenAd(application: Application, adSpot: AdSpot): AdSupplier {
        return AdMobAdAppOpenAd(application, adSpot)
    }

    override fun createHTMLTagForWebView(adSpot: AdSpot): String {
        return "" // 未実装
    }

    override fun createNativeAdView(activity: Activity, adSpot: AdSpot, layoutResId: Int): NativeAdView {
        return AdMobAdNativeAdView(activity, adSpot, layoutResId)
    }

    override fun createSpot(targetActivityClass: Class<out Activity>, adType: AdType, adInfo: AdInfo, spotID: String): AdSpot {
        // Creating any spot re-enables this network.
        enabled = true
        return AdSpot(targetActivityClass, this, adType, adInfo, "", "", spotID)
    }

    override fun testSpotIDWith(spotID: String, adType: AdType): String {
        // When the resource flag is set, debug builds keep the real spot ID; otherwise each ad
        // type maps to its test unit ID.
        return if (useProductionSpotIDForDebug) spotID
               else when (adType) {
                        AdType.BANNER      -> ADMOB_BANNER_TEST_UNIT_ID
                        AdType.NATIVE      -> ADMOB_NATIVE_ADVANCED_TEST_UNIT_ID
                        AdType.WALL, AdType.INTERSTITIAL -> ADMOB_INTERSTITIAL_TEST_UNIT_ID
                        AdType.MOVIE_REWARD -> ADMOB_MOVIE_REWARD_TEST_UNIT_ID
                        AdType.APP_OPEN     -> ADMOB_APP_OPEN_TEST_UNIT_ID
                    }
    }

    companion object {
        private const val ADMOB_APP_OPEN_TEST_UNIT_ID = "ca-app-pub-3940256099942544/9257395921"
        private const val ADMOB_BANNER_TEST_UNIT_ID = "ca-app-pub-3940256099942544/9214589741"
        private const val ADMOB_INTERSTITIAL_TEST_UNIT_ID = "ca-app-pub-3940256099942544/8691691433"
        private const val ADMOB_MOVIE_REWARD_TEST_UNIT_ID = "ca-app-pub-3940256099942544/5224354917"
        private const val ADMOB_NATIVE_ADVANCED_TEST_UNIT_ID = "ca-app-pub-3940256099942544/2247696110"

        fun buildRequest(): AdRequest {
            return AdRequest.Builder().build()
        }

        fun getErrorReason(errorCode: Int): String {
            // Translates the listed AdRequest error codes into short log text.
            return when(errorCode) {
                AdRequest.ERROR_CODE_INTERNAL_ERROR -> "Internal error"
                AdRequest.ERROR_CODE_INVALID_REQUEST -> "Invalid request"
                AdRequest.ERROR_CODE_NETWORK_ERROR -> "Network Error"
                AdRequest.ERROR_CODE_NO_FILL -> "No fill"
                else -> ""
            }
        }

        fun setGooglePlayFamilyPolicyConfiguration() {
            // Starts from the current configuration, so settings made elsewhere are kept and only
            // the child-directed tag and the G rating change.
            val builder = MobileAds.getRequestConfiguration().toBuilder()
                    .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE)
                    .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
            MobileAds.setRequestConfiguration(builder.build())
        }

        fun setJHModeConfiguration() {
            // Changes only the content rating to T and leaves the child-directed tag as it is, so
            // whichever of these two methods runs last sets the rating.
            val builder = MobileAds.getRequestConfiguration().toBuilder()
                    .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T)
            MobileAds.setRequestConfiguration(builder.build())
        }
    }
}
