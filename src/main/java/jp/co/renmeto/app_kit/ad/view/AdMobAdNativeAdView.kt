/*
 * Loads an AdMob native ad for the spot's environmental ID and, when an ad arrives, replaces this
 * view's content with the given layout. The native-ad callback keeps the ad object, while the
 * separate listener turns load and failure into the base class notifications.
 */
package jp.co.renmeto.app_kit.ad.view

import android.app.Activity
import android.view.LayoutInflater
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.AdLoader
import com.google.android.gms.ads.nativead.NativeAd
import jp.co.renmeto.app_kit.ad.AdMobAdNetwork
import jp.co.renmeto.app_kit.ad.AdSpot

// AdMob のネイティブ広告: 読み込めたらセルのレイアウトを出す
class AdMobAdNativeAdView(activity: Activity, adSpot: AdSpot, layoutResId: Int) :
    NativeAdView(activity, adSpot, layoutResId) {
    private var nativeAd: NativeAd? = null

    override fun load(activity: Activity) {
        super.load(activity)
        AdLoader.Builder(activity, adSpot.environmentalSpotID)
            .forNativeAd { ad ->
                nativeAd?.destroy()
                nativeAd = ad
                // Existing children are cleared so repeated loads do not stack layouts, and
                // inflate with attach set to true adds the layout to this view.
                removeAllViews()
                LayoutInflater.from(activity).inflate(layoutResId, this, true)
            }
            .withAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    notifyOnAdLoaded()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    notifyOnAdFailedToLoad(loadAdError.code, loadAdError.toString())
                }
            })
            .build()
            .loadAd(AdMobAdNetwork.buildRequest())
    }

    override fun onDestroy(activity: Activity) {
        nativeAd?.destroy()
        // The reference is cleared after destroy, so a second call does nothing.
        nativeAd = null
    }
}
