/*
 * Wraps an AdMob banner in a RelativeLayout. The constructor picks the size, sets the unit ID,
 * routes SDK callbacks to the AdSupplier notifications and centers the banner, and load then sends
 * a request. Subclasses change only the banner view and the request through the two protected
 * factories. Pause, resume and destroy are passed on to the banner.
 */
package jp.co.renmeto.app_kit.ad.view

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.BaseAdView
import com.google.android.gms.ads.LoadAdError
import jp.co.renmeto.app_kit.ad.AdMobAdNetwork
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.app_kit.ad.AppKitAdSize

// AdMob のバナー: adaptive (サイズに "f") なら画面幅に合わせる
open class AdMobAdView(activity: Activity, adSpot: AdSpot) : AdView(activity, adSpot) {
    /**
     * This is built during construction by the open makeBannerView, so an override runs before its
     * own class's fields are set.
     */
    private val bannerView: BaseAdView = makeBannerView(activity)

    init {
        // Adaptive spots get the anchored adaptive size for the current screen width, and other
        // spots use their declared size.
        val size = if (adSpot.adInfo.isAdaptive) calcAdaptiveBannerSize(activity) else adSpot.adInfo.size
        bannerView.adSize = AdSize(size.width, size.height)
        bannerView.adUnitId = adSpot.environmentalSpotID
        bannerView.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdLoaded() {
                notifyOnAdLoaded()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                notifyOnAdFailedToLoad(loadAdError.code, loadAdError.toString())
            }

            override fun onAdClicked() {
                notifyOnAdClicked()
            }
        }
        val density = activity.resources.displayMetrics.density
        // The size is in dp and the layout needs pixels. For example, a 320x50 banner at density
        // 3.0 becomes 960x150 px.
        val params = LayoutParams((size.width * density).toInt(), (size.height * density).toInt())
        params.addRule(CENTER_IN_PARENT)
        addView(bannerView, params)
    }

    protected open fun makeBannerView(activity: Activity): BaseAdView {
        return com.google.android.gms.ads.AdView(activity)
    }

    protected open fun makeRequest(): AdRequest {
        return AdMobAdNetwork.buildRequest()
    }

    override fun load(activity: Activity) {
        super.load(activity)
        bannerView.loadAd(makeRequest())
    }

    override fun onPause(activity: Activity) {
        bannerView.pause()
    }

    override fun onResume(activity: Activity) {
        bannerView.resume()
    }

    override fun onDestroy(activity: Activity) {
        bannerView.destroy()
    }

    companion object {
        fun calcAdaptiveBannerSize(activity: Activity): AppKitAdSize {
            // Asks the SDK for an anchored adaptive size for the current orientation at the main
            // screen width in dp, then copies its width and height into an AppKitAdSize.
            val size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                activity, AppKitAdSize.calcMainScreenWidthDp(activity)
            )
            return AppKitAdSize(size.width, size.height)
        }
    }
}
