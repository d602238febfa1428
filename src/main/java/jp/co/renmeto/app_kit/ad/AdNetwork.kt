/*
 * Defines the base that every ad network extends. It holds a name, switches for enabled, mute and
 * volume, and activity lifecycle hooks both with and without a spot. Its abstract factories turn a
 * spot into a service, a banner view, an app-open supplier, an HTML tag or a native view. A
 * network builds its AdSpot in createSpot and then gets that spot back in each factory and
 * per-spot hook. The two companion flags are shared by the whole process, not kept per network.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.app.Application
import android.content.Context
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.app_kit.ad.view.NativeAdView

// 広告ネットワーク: 名前はスポット文字列の先頭 ("SimpleAd,300x250,..." なら SimpleAdAdNetwork)
abstract class AdNetwork(name: String? = null) {
    /**
     * When no name is passed, the class name is used without the AdNetwork suffix, so
     * SimpleAdAdNetwork gives SimpleAd. If the suffix is absent, removeSuffix leaves the class
     * name unchanged.
     */
    val name: String = name ?: javaClass.simpleName.removeSuffix("AdNetwork")

    open var enabled: Boolean = false

    open var isAudioMuted: Boolean = false

    open var applicationVolume: Float = 1f

    open fun activityOnCreate(activity: Activity) {}
    open fun activityOnDestroy(activity: Activity) {}
    open fun activityOnPause(activity: Activity) {}
    open fun activityOnResume(activity: Activity) {}
    open fun activityOnStart(activity: Activity) {}
    open fun activityOnStop(activity: Activity) {}

    open fun activityOnCreate(activity: Activity, adSpot: AdSpot) {}
    open fun activityOnDestroy(activity: Activity, adSpot: AdSpot) {}
    open fun activityOnPause(activity: Activity, adSpot: AdSpot) {}
    open fun activityOnResume(activity: Activity, adSpot: AdSpot) {}
    open fun activityOnStart(activity: Activity, adSpot: AdSpot) {}
    open fun activityOnStop(activity: Activity, adSpot: AdSpot) {}

    open fun onAdSpotCreated(context: Context) {}

    /**
     * Implementations throw InvalidAdSpotException when the spot data cannot form a spot for this
     * network.
     */
    @Throws(AdSpot.InvalidAdSpotException::class)
    abstract fun createSpot(targetActivityClass: Class<out Activity>, adType: AdType, adInfo: AdInfo, spotID: String): AdSpot

    abstract fun createAdService(activity: Activity, adSpot: AdSpot): AdService

    abstract fun createAdView(activity: Activity, adSpot: AdSpot): AdView

    abstract fun createAppOpenAd(application: Application, adSpot: AdSpot): AdSupplier

    abstract fun createHTMLTagForWebView(adSpot: AdSpot): String

    abstract fun createNativeAdView(activity: Activity, adSpot: AdSpot, layoutResId: Int): NativeAdView?

    open fun calcFooterBannerHeightDp(adInfo: AdInfo, activity: Activity): Int {
        // By default the footer height is the spot's declared height in dp, and the activity is
        // not read.
        return adInfo.size.height
    }

    /**
     * By default the spot ID is returned unchanged for every ad type.
     */
    open fun testSpotIDWith(spotID: String, adType: AdType): String {
        return spotID
    }

    // 広告枠の背景 (0 は背景なし)
    open fun frameBackgroundDrawableResID(): Int {
        return 0
    }

    companion object {
        // 全画面広告の表示中は App Open 広告を出さない
        var suppressAppOpenAd: Boolean = false

        // 外部アプリから戻った時の App Open 広告を 1 度だけ飛ばす
        var passingAppOpenAd: Boolean = false
    }
}
