/*
 * Ad network that returns SimpleAdAdView banners and AppKitAdInterstitial services, with stub
 * app-open, native and web view ads. Unlike the house network, it keeps no per-Activity state, and
 * its appId is carried into every AdSpot it creates.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.app.Application
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.app_kit.ad.view.InvalidNativeAdView
import jp.co.renmeto.app_kit.ad.view.NativeAdView

class SimpleAdAdNetwork(val appId: String) : AdNetwork() {

    override fun createAdService(activity: Activity, adSpot: AdSpot): AdService {
        return AppKitAdInterstitial(activity, adSpot)
    }

    override fun createAdView(activity: Activity, adSpot: AdSpot): AdView {
        return SimpleAdAdView(activity, adSpot)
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
        // appId fills the sixth argument, where the house network passes an empty string.
        return AdSpot(targetActivityClass, this, adType, adInfo, "", appId, spotID)
    }
}
