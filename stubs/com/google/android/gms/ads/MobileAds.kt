// Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which no
// registry here serves: the members the app calls, with loads that succeed and full-screen ads
// whose callbacks fire in the SDK's order (loaded; shown, reward earned, dismissed).
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.rewarded.RewardItem

object MobileAds {
    private var requestConfiguration = RequestConfiguration(0, "")
    private var muted = false
    private var volume = 1f

    @JvmStatic
    fun initialize(context: Context) {}

    @JvmStatic
    fun setAppMuted(muted: Boolean) {
        this.muted = muted
    }

    @JvmStatic
    fun setAppVolume(volume: Float) {
        this.volume = volume
    }

    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = requestConfiguration

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }
}

class RequestConfiguration(val tagForChildDirectedTreatment: Int, val maxAdContentRating: String) {
    fun toBuilder() = Builder(tagForChildDirectedTreatment, maxAdContentRating)

    class Builder(private var tag: Int, private var rating: String) {
        fun setTagForChildDirectedTreatment(tag: Int) = apply { this.tag = tag }
        fun setMaxAdContentRating(rating: String) = apply { this.rating = rating }
        fun build() = RequestConfiguration(tag, rating)
    }

    companion object {
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE = 1
        const val MAX_AD_CONTENT_RATING_G = "G"
        const val MAX_AD_CONTENT_RATING_T = "T"
    }
}

open class AdRequest protected constructor() {
    open class Builder {
        open fun build() = AdRequest()
    }

    companion object {
        const val ERROR_CODE_INTERNAL_ERROR = 0
        const val ERROR_CODE_INVALID_REQUEST = 1
        const val ERROR_CODE_NETWORK_ERROR = 2
        const val ERROR_CODE_NO_FILL = 3
    }
}

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString() = "{ Code: $code, Message: $message, Domain: $domain }"
}

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

// The shared life of a full-screen ad: loaded on the next turn of the main looper; shown at once,
// then the user watches (reward earned) and closes it (dismissed)
abstract class FullScreenAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    protected fun present(onWatched: () -> Unit) {
        val callback = fullScreenContentCallback
        callback?.onAdShowedFullScreenContent()
        mainHandler.post {
            onWatched()
            callback?.onAdDismissedFullScreenContent()
        }
    }

    companion object {
        private val mainHandler = Handler(Looper.getMainLooper())

        fun <AdT> deliver(callback: AdLoadCallback<AdT>, ad: AdT) {
            mainHandler.post { callback.onAdLoaded(ad) }
        }
    }
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}
