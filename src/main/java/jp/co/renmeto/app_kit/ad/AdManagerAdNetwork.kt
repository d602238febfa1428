/*
 * AdMob network variant for Google Ad Manager that keeps the parent's behaviour but swaps in
 * AdManagerAdView and builds requests with AdManagerAdRequest.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.content.Context

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.admanager.AdManagerAdRequest

import jp.co.renmeto.app_kit.ad.view.AdManagerAdView
import jp.co.renmeto.app_kit.ad.view.AdMobAdView

/*
  AdMob を継承
  次の 内容を変更

  AdRequest生成の追加
  AdView => AdManagerAdViewクラス
 */
class AdManagerAdNetwork(context: Context) : AdMobAdNetwork(context) {
    companion object {
        fun makeRequest(): AdRequest {
            return AdManagerAdRequest.Builder().build()
        }
    }

    override fun makeAdMobAdView(activity: Activity, adSpot: AdSpot): AdMobAdView {
        return AdManagerAdView(activity, adSpot)
    }

    // spotID をそのまま使う
    override fun testSpotIDWith(spotID: String, adType: AdType): String {
        // Returns spotID unchanged for every adType, so the configured ID is used as is.
        return spotID
    }
}
