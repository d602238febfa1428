/*
 * Loads and shows a Google Mobile Ads interstitial for one ad spot, and reports each stage through
 * the AdService notify methods. load() starts a request only when no ad is held, then calls the
 * base load, which clears the load/error flag. The load callback stores the ad, and show()
 * attaches a full-screen callback before presenting it on the activity. The held interstitialAd is
 * cleared when loading fails, when the ad is dismissed or when showing fails, so a later load()
 * can request again. The shared AdNetwork.suppressAppOpenAd flag is raised when the ad appears and
 * lowered when it is dismissed.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class AdMobAdWall(activity: Activity, adSpot: AdSpot) : AdService(activity, adSpot) {
    private var adIsLoading = false
    private var interstitialAd: InterstitialAd? = null

    @Synchronized
    private fun createAndLoadInterstitial() {
        adIsLoading = true

        InterstitialAd.load(
            activity,
            adSpot.environmentalSpotID,
            AdMobAdNetwork.buildRequest(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    notifyOnAdLoaded()
                    // The qualifier is needed because the callback parameter has the same name as
                    // the field and would shadow it.
                    this@AdMobAdWall.interstitialAd = interstitialAd
                    adIsLoading = false
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Clears the held ad so that the next load() does not return early.
                    interstitialAd = null
                    adIsLoading = false

                    notifyOnAdFailedToLoad(adError.code, adError.toString())
                }
            }
        )
    }

    @Synchronized
    override fun isReady(): Boolean {
        return interstitialAd != null
    }

    override fun load(activity: Activity) {
        // Keeps an already loaded ad from being replaced, and also skips super.load, so
        // adLoadOrErrorEventOccurred keeps its previous value.
        if (interstitialAd != null) {
            return
        }

        createAndLoadInterstitial()

        super.load(activity)
    }

    override fun show() {
        if (isReady()) {
            // Attached before show() so that events from this presentation reach the listener.
            interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    interstitialAd = null
                    AdNetwork.suppressAppOpenAd = false
                    notifyOnAdClosed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    interstitialAd = null

                    // A failure to show is reported through the load-failure path, which also sets
                    // adLoadOrErrorEventOccurred.
                    notifyOnAdFailedToLoad(adError.code, adError.toString())
                }

                override fun onAdShowedFullScreenContent() {
                    AdNetwork.suppressAppOpenAd = true
                    notifyOnAdOpened()
                }
            }
            interstitialAd?.show(activity)
        }
    }
}
