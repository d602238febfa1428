/*
 * Reuses the AdMob banner's sizing, listener wiring and lifecycle forwarding, and swaps only the
 * banner view and the request through the two factory overrides.
 */
package jp.co.renmeto.app_kit.ad.view

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.BaseAdView
import jp.co.renmeto.app_kit.ad.AdManagerAdNetwork
import jp.co.renmeto.app_kit.ad.AdSpot

// Ad Manager のバナー: AdMob のバナーと同じで View とリクエストだけが違う
class AdManagerAdView(activity: Activity, adSpot: AdSpot) : AdMobAdView(activity, adSpot) {
    override fun makeBannerView(activity: Activity): BaseAdView {
        // This runs from AdMobAdView's field initializer, before this subclass is initialized, so
        // it must not read any subclass state.
        return com.google.android.gms.ads.admanager.AdManagerAdView(activity)
    }

    override fun makeRequest(): AdRequest {
        return AdManagerAdNetwork.makeRequest()
    }
}
