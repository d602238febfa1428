// Stand-in for the Google Mobile Ads SDK's banner views (see com.google.android.gms.ads.MobileAds):
// a blank grey view of the ad size that reports loaded on the next turn of the main looper
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
    open fun onAdClicked() {}
    open fun onAdOpened() {}
    open fun onAdClosed() {}
}

class AdSize(val width: Int, val height: Int) {
    companion object {
        // Anchored adaptive banner: the height follows the width in the 320x50 ratio, 50dp to 90dp
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int): AdSize {
            return AdSize(width, (width * 50 / 320).coerceIn(50, 90))
        }
    }
}

abstract class BaseAdView(context: Context) : FrameLayout(context) {
    var adSize: AdSize? = null
    var adUnitId: String = ""
    var adListener: AdListener? = null
    private var paused = false

    init {
        setBackgroundColor(Color.LTGRAY)
    }

    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post { if (!paused) adListener?.onAdLoaded() }
    }

    fun pause() {
        paused = true
    }

    fun resume() {
        paused = false
    }

    fun destroy() {
        adListener = null
    }
}

class AdView(context: Context) : BaseAdView(context)
