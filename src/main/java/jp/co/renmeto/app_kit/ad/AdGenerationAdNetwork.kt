/*
 * Ad network that serves AdGeneration banners and returns null or invalid objects for app-open,
 * native and service requests. Banner views made in createAdView are kept in a per-Activity list
 * so pause, resume and destroy reach them. The list is created in activityOnCreate and dropped in
 * activityOnDestroy. Ad forwards those events only while enabled is true, which createSpot
 * switches on.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.app.Application

import jp.co.renmeto.app_kit.ad.view.AdGenerationAdView
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.app_kit.ad.view.InvalidNativeAdView
import jp.co.renmeto.app_kit.ad.view.NativeAdView

class AdGenerationAdNetwork : AdNetwork("AdGeneration") {
    /**
     * Held per Activity instance; an entry lives from activityOnCreate until activityOnDestroy.
     */
    private val adViewHolders: HashMap<Activity, ArrayList<AdGenerationAdView>> = hashMapOf()

    // App Open 広告は 無効なものを返す
    override fun createAppOpenAd(application: Application, adSpot: AdSpot): AdSupplier {
        return NullAdAppOpen(adSpot)
    }

    override fun createSpot(targetActivityClass: Class<out Activity>, adType: AdType, adInfo: AdInfo, spotID: String): AdSpot {
        // Turning the network on here means it starts receiving Ad lifecycle calls once any spot
        // has been created for it.
        enabled = true
        return AdSpot(targetActivityClass, this, adType, adInfo, "", "", spotID)
    }

    override fun activityOnCreate(activity: Activity) {
        // Activity ごとの AdView リストを用意しておく
        if (adViewHolders[activity] == null) {
            val adList = ArrayList<AdGenerationAdView>(2)
            adViewHolders[activity] = adList
        }
    }

    override fun activityOnDestroy(activity: Activity) {
        val adList = adViewHolders[activity] ?: return
        for (ad in adList) {
            ad.onDestroy(activity)
        }
        // Removing the entry drops the Activity reference after its views have been destroyed.
        adViewHolders.remove(activity)
    }

    override fun activityOnPause(activity: Activity) {
        val adList = adViewHolders[activity]
        if (adList != null) {
            for (ad in adList) {
                ad.onPause(activity)
            }
        }
    }
    override fun activityOnResume(activity: Activity) {
        val adList = adViewHolders[activity]
        if (adList != null) {
            for (ad in adList) {
                ad.onResume(activity)
            }
        }
    }

    // NativeAdView は 無効なViewを使う
    override fun createNativeAdView(activity: Activity, adSpot: AdSpot, layoutResId: Int): NativeAdView {
        return InvalidNativeAdView(activity, adSpot, layoutResId)
    }

    // 作った AdView は Activity ごとに保持して ライフサイクルを伝える
    override fun createAdView(activity: Activity, adSpot: AdSpot): AdView {
        val adList = adViewHolders[activity]
        val ad = AdGenerationAdView(activity, adSpot)

        // If no list exists for this Activity, the view is still returned but gets no pause,
        // resume or destroy calls.
        adList?.add(ad)
        return ad
    }

    // WebView用のタグを生成
    override fun createHTMLTagForWebView(adSpot: AdSpot): String {
        val hostURLString = "https://i.socdm.com"
        val adjURLString = "$hostURLString/sdk/js/adg-script-loader.js?id=${adSpot.spotID}&targetID=ad_banner&displayid=1&adType=RECT&async=true&tagver=2.0.0"
        val heightString = "${adSpot.adInfo.size.height}"
        // The div height comes from the spot's size, e.g. a height of 250 gives height:250px; the
        // spot ID goes into the script's id parameter.
        val html = "\n        <div style=\"height:$heightString" + "px;\">\n" +
                "        <script src=\"$adjURLString\"></script>\n" +
                "        </div>\n        "
        return html
    }

    override fun createAdService(activity: Activity, adSpot: AdSpot): AdService {
        return NullAdService(activity, adSpot)
    }

    override fun calcFooterBannerHeightDp(adInfo: AdInfo, activity: Activity): Int {
        // Converts the AdInfo and the screen width in dp into an AdGeneration size and returns the
        // height of its frame.
        return AdGenerationAdView.adGenerationAdSizeFrom(
            adInfo,
            AppKitAdSize.calcMainScreenWidthDp(activity)
        )
            .adFrameSize.height
    }
}
