// Stand-in for the Google Mobile Ads SDK's interstitial ad (see com.google.android.gms.ads.MobileAds)
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd

class InterstitialAd private constructor(val adUnitId: String) : FullScreenAd() {
    fun show(activity: Activity) {
        present {}
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            // Always delivers a loaded ad; the SDK can instead call onAdFailedToLoad.
            deliver(callback, InterstitialAd(adUnitId))
        }
    }
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
