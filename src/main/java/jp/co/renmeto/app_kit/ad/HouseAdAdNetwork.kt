/*
 * Supplies in-house ads as an ad network: a lazily built, shuffled list of HouseAd entries, each
 * with one or more 300x250 drawable creatives, plus per-Activity tracking of the banner views it
 * creates. The host must call activityOnCreate for an Activity before createAdView, or the view is
 * never registered and gets no pause, resume or destroy calls. activityOnDestroy destroys the
 * tracked views and drops the entry. App-open, native and web view ads are stubs.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.app_kit.ad.view.HouseAdAdView
import jp.co.renmeto.app_kit.ad.view.InvalidNativeAdView
import jp.co.renmeto.app_kit.ad.view.NativeAdView
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.ad.AppHouseAdCreative
import jp.co.renmeto.quiz_kit.ad.HouseAd
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

class HouseAdAdNetwork(context: Context) : AdNetwork() {

    /**
     * Built once, on first access, with the constructor's context; the entry whose id equals
     * AppState.app.bundleID is dropped, so the list holds four or five ads in a random order fixed
     * for this instance.
     */
    val houseAds: List<HouseAd> by lazy {
        listOf(
                createHouseAd(context, "jp.co.renmeto", "quizninjakankendx", 1),
                createHouseAd(context, "jp.co.renmeto", "trainingshakaijhp", 1),
                createHouseAd(context, "jp.co.renmeto", "quizninjakanjidx", 2),
                createHouseAd(context, "jp.co.renmeto", "quizninjategakikeisandrill", 2),
                createHouseAd(context, "jp.co.renmeto", "quizninjaenglishprimary", 2)
        )
                .filter { it.id != AppState.app.bundleID }
                .shuffled()
    }

    private fun createHouseAd(context: Context, domain: String, scheme: String, creativeCount: Int) : HouseAd {
        val id = "$domain.$scheme"
        val creatives =
                (0 until creativeCount)
                        .map {
                            // Worked example: scheme "quizninjakanjidx" with creativeCount 2 looks
                            // up "quizninjakanjidx_300x250" and then "quizninjakanjidx_2_300x250".
                            val postfix = if (it == 0) "" else "_${it + 1}"
                            AppHouseAdCreative(id,
                                    ScreenMetrics.getDrawableResId(context, "${scheme}${postfix}_300x250"))
                        }
        return HouseAd(id, creatives, emptyList())
    }

    /**
     * Holds strong references to each Activity until activityOnDestroy removes it.
     */
    private val adViewHolders = HashMap<Activity, ArrayList<HouseAdAdView>>()

    override fun activityOnCreate(activity: Activity) {
        // A repeated onCreate for the same Activity keeps the existing list, so views already
        // tracked are not lost.
        if (adViewHolders[activity] == null) {
            adViewHolders[activity] = ArrayList<HouseAdAdView>(2)
        }
    }

    override fun activityOnDestroy(activity: Activity) {
        val adViews =
                adViewHolders[activity] ?: return
        // Each view is destroyed before the list is dropped, while the Activity is still passed
        // in.
        adViews.forEach { it.onDestroy(activity) }
        adViewHolders.remove(activity)
    }

    override fun activityOnPause(activity: Activity) {
        adViewHolders[activity]?.forEach { it.onPause(activity) }
    }

    override fun activityOnResume(activity: Activity) {
        adViewHolders[activity]?.forEach { it.onResume(activity) }
    }

    override fun createAdService(activity: Activity, adSpot: AdSpot): AdService {
        return AppKitAdInterstitial(activity, adSpot)
    }

    override fun createAdView(activity: Activity, adSpot: AdSpot): AdView {
        val views = adViewHolders[activity]
        val adView = HouseAdAdView(activity, adSpot)
        // With no list (no prior activityOnCreate), the view is still returned but never receives
        // lifecycle calls.
        if (views != null) {
            views.add(adView)
        }
        return adView
    }

    override fun createAppOpenAd(application: Application, adSpot: AdSpot): AdSupplier {
        return NullAdAppOpen(adSpot)
    }

    override fun createHTMLTagForWebView(adSpot: AdSpot): String {
        return ""
    }

    override fun createNativeAdView(activity: Activity, adSpot: AdSpot, layoutResId: Int): NativeAdView {
        return InvalidNativeAdView(activity, adSpot, layoutResId)
    }

    override fun createSpot(targetActivityClass: Class<out Activity>, adType: AdType, adInfo: AdInfo, spotID: String): AdSpot {
        // Creating any spot marks this network enabled.
        enabled = true
        return AdSpot(targetActivityClass, this, adType, adInfo, "", "", spotID)

    }
}
