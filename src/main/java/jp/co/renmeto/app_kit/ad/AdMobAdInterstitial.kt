/*
 * Loads an AdMob interstitial for the spot ID and holds it until it is shown; isReady is true
 * while one is held. Load and display events are passed on through the base class notify methods.
 * The held ad is cleared on dismissal or on a failed show, so each loaded ad is shown at most
 * once.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

// スプラッシュ用の AdMob インタースティシャル: 読み込めたらすぐに出す
class AdMobAdInterstitial(activity: Activity, adSpot: AdSpot) : AdSplashInterstitial(activity, adSpot) {
    private var interstitialAd: InterstitialAd? = null

    override fun isReady(): Boolean {
        return interstitialAd != null
    }

    override fun load(activity: Activity) {
        // Cleared before the base load and the new request, so isReady is false during a reload
        // and stays false if loading fails.
        interstitialAd = null
        super.load(activity)
        InterstitialAd.load(activity, adSpot.environmentalSpotID, AdMobAdNetwork.buildRequest(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    notifyOnAdLoaded()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // Load failures are passed on with the error code and the error's string form.
                    notifyOnAdFailedToLoad(loadAdError.code, loadAdError.toString())
                }
            })
    }

    /**
     * A request timeout does nothing here.
     */
    override fun onAdRequestTimeout() {
    }

    override fun show() {
        // show does nothing when no ad is held.
        val ad = interstitialAd ?: return
        // The callback is attached before ad.show, so it gets the events of this display.
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                interstitialAd = null
                notifyOnAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                interstitialAd = null
                // A failed show is reported through notifyOnAdFailedToLoad with the AdError's
                // code.
                notifyOnAdFailedToLoad(adError.code, adError.toString())
            }

            override fun onAdShowedFullScreenContent() {
                notifyOnAdOpened()
            }
        }
        ad.show(activity)
    }
}
