/*
 * Extends NativeAdView without adding anything, passing every argument straight through.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import jp.co.renmeto.app_kit.ad.view.NativeAdView

class NullNativeAdView(activity: Activity, adSpot: AdSpot, layoutResId: Int)
    : NativeAdView(activity, adSpot, layoutResId) {
}
