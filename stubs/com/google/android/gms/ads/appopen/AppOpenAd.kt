// Stand-in for the Google Mobile Ads SDK's app-open ad (see com.google.android.gms.ads.MobileAds)
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd

class AppOpenAd private constructor(val adUnitId: String) : FullScreenAd() {
    fun show(activity: Activity) {
        present {}
    }

    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) {
            // Loading always succeeds here, unlike the SDK, which can report onAdFailedToLoad.
            deliver(callback, AppOpenAd(adUnitId))
        }
    }
}
