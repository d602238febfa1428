/*
 * Provides an ad network that does nothing. Its lifecycle hooks are empty and its factories return
 * placeholders: a null service, invalid banner and native views, a null app-open supplier and an
 * empty HTML tag. Callers can therefore run their usual flow without any real ad being shown.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.app.Application
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.app_kit.ad.view.InvalidAdView
import jp.co.renmeto.app_kit.ad.view.InvalidNativeAdView
import jp.co.renmeto.app_kit.ad.view.NativeAdView

class NullAdNetwork() : AdNetwork() {

    override fun activityOnCreate(activity: Activity, adSpot: AdSpot) {
    }

    override fun activityOnDestroy(activity: Activity, adSpot: AdSpot) {
    }

    override fun activityOnPause(activity: Activity, adSpot: AdSpot) {
    }

    override fun activityOnResume(activity: Activity, adSpot: AdSpot) {
    }

    override fun createAdService(activity: Activity, adSpot: AdSpot): AdService {
        return NullAdService(activity, adSpot)
    }

    override fun createAdView(activity: Activity, adSpot: AdSpot): AdView {
        return InvalidAdView(activity, adSpot)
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
        // The spot is built with a false flag and two empty strings, and keeps only the given
        // activity class, type, info and spot ID, with this network as its owner.
        return AdSpot(false, targetActivityClass, this, adType, adInfo, "", "", spotID)
    }
}
