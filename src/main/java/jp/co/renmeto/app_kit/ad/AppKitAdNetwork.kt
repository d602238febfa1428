/*
 * An ad network whose only working product is the view-holder interstitial. Banner and native
 * views are invalid placeholders, app-open ads are null and the web-view tag is empty. createSpot
 * picks the spot class from the spot ID.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.app.Application
import androidx.annotation.LayoutRes
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.app_kit.ad.view.InvalidAdView
import jp.co.renmeto.app_kit.ad.view.InvalidNativeAdView
import jp.co.renmeto.app_kit.ad.view.NativeAdView

class AppKitAdNetwork: AdNetwork() {
    override fun createAdService(activity: Activity, adSpot: AdSpot): AdService
        = AppKitAdInterstitial(activity, adSpot)

    override fun createAdView(activity: Activity, adSpot: AdSpot): AdView
    = InvalidAdView(activity, adSpot)

    override fun createAppOpenAd(application: Application, adSpot: AdSpot): AdSupplier
    = NullAdAppOpen(adSpot)

    override fun createHTMLTagForWebView(adSpot: AdSpot): String = ""

    override fun createNativeAdView(activity: Activity, adSpot: AdSpot,
                                    @LayoutRes layoutResId: Int): NativeAdView? =
        InvalidNativeAdView(activity, adSpot, layoutResId)

    /**
     * Spot IDs containing "AdGeneration", "SimpleAd" or "HouseAd" get an AppKitAdSpot, which
     * AppKitAdInterstitial needs for its inner banner; other IDs get a plain AdSpot. Publisher and
     * media IDs are always empty.
     */
    @Throws(AdSpot.InvalidAdSpotException::class)
    override fun createSpot(targetActivityClass: Class<out Activity>, adType: AdType,
                            adInfo: AdInfo, spotID: String): AdSpot {
        // Every spot created turns the network on.
        enabled = true
        return if (spotID.contains("AdGeneration")
            || spotID.contains("SimpleAd")
            || spotID.contains("HouseAd"))
                AppKitAdSpot(targetActivityClass, this, adType, adInfo, "", "", spotID)
            else
                AdSpot(targetActivityClass, this, adType, adInfo, "", "", spotID)
    }
}
