// Stand-in for the Google Mobile Ads SDK's native ads (see com.google.android.gms.ads.MobileAds):
// the loader hands over a native ad on the next turn of the main looper
package com.google.android.gms.ads.nativead

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest

class NativeAd(val adUnitId: String) {
    fun destroy() {}
}

class AdLoader private constructor(private val adUnitId: String, private val onLoaded: (NativeAd) -> Unit, private val listener: AdListener?) {
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            onLoaded(NativeAd(adUnitId))
            listener?.onAdLoaded()
        }
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var onLoaded: (NativeAd) -> Unit = {}
        private var listener: AdListener? = null

        fun forNativeAd(onLoaded: (NativeAd) -> Unit) = apply { this.onLoaded = onLoaded }
        fun withAdListener(listener: AdListener) = apply { this.listener = listener }
        fun build() = AdLoader(adUnitId, onLoaded, listener)
    }
}
