/*
 * Gives the AdGeneration banner slot and a helper that works out the frame size it would use.
 */
package jp.co.renmeto.app_kit.ad.view

import android.app.Activity
import jp.co.renmeto.app_kit.ad.AdInfo
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.app_kit.ad.AppKitAdSize

// AdGeneration のバナー枠: この版には AdGeneration の SDK を入れていないので読み込みは失敗を伝える
class AdGenerationAdView(activity: Activity, adSpot: AdSpot) : AdView(activity, adSpot) {

    /**
     * Wraps the frame size chosen by adGenerationAdSizeFrom.
     */
    class AdGenerationAdSize(val adFrameSize: AppKitAdSize)

    override fun load(activity: Activity) {
        super.load(activity)
        notifyOnAdFailedToLoad(0, "AdGeneration SDK is not bundled")
    }

    companion object {
        /**
         * For adaptive spots, the size is derived from the declared size and the given width in
         * dp. Other spots keep their declared size as it is.
         */
        fun adGenerationAdSizeFrom(adInfo: AdInfo, widthDp: Int): AdGenerationAdSize {
            return AdGenerationAdSize(
                if (adInfo.isAdaptive) AppKitAdSize.adptiveBannerAdSizeDpFrom(adInfo.size, widthDp)
                else adInfo.size
            )
        }
    }
}
