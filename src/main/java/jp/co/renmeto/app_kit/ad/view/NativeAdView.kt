/*
 * Base class for native ad views: an AdView for one ad spot that also keeps a layout resource id
 * and implements AdSupplier.
 */
package jp.co.renmeto.app_kit.ad.view

import android.app.Activity
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.app_kit.ad.AdSupplier

abstract class NativeAdView(
    activity: Activity,
    adSpot: AdSpot,
    val layoutResId: Int
) : AdView(activity, adSpot), AdSupplier
