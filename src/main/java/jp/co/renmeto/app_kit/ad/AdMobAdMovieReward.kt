/*
 * Preloads an AdMob rewarded video for a spot and plays it on demand, reporting reward, close and
 * failure through the AdService notify methods. load records the request time and starts
 * RewardedAd.load, and the load callbacks fill or clear rewardedAd. show either plays the ad or
 * reports not-ready, reloading first if the last request is at least a minute old.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class AdMobAdMovieReward (activity: Activity, adSpot: AdSpot) : AdService(activity, adSpot){
    private var rewardedAd: RewardedAd? = null
    private var adIsLoading: Boolean = false
    /**
     * Starts at construction time, so the one-minute reload throttle in show also counts from when
     * this object was created.
     */
    private var lastRequestTimeMills: Long = System.currentTimeMillis()

    @Synchronized
    private fun createAndLoadInterstitial() {
        adIsLoading = true

        RewardedAd.load(
            activity, super.adSpot.environmentalSpotID,
            AdMobAdNetwork.buildRequest(), object : RewardedAdLoadCallback() {
                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    adIsLoading = false
                    this@AdMobAdMovieReward.rewardedAd = rewardedAd
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    adIsLoading = false
                    rewardedAd = null
                }
            }
        )
    }

    @Synchronized
    override fun isReady(): Boolean {
        // isLoading が true の場合は動画取得終了を待つべきかも
        return rewardedAd != null
    }

    override fun load(activity: Activity) {
        lastRequestTimeMills = System.currentTimeMillis()
        createAndLoadInterstitial()
        super.load(activity)
    }

    @Synchronized
    override fun show() {
        if (isReady()) {
            rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    notifyOnAdClosed()
                    rewardedAd = null
                    // After dismissal the spent ad is dropped and a new one requested, so the next
                    // show usually finds one ready.
                    load(activity)
                }

                override fun onAdShowedFullScreenContent() {
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    rewardedAd = null
                    notifyOnAdFailedToLoad(adError.code, adError.toString())
                }
            }

            // The reward callback fires when the user earns the reward, which is reported as
            // completion separately from the close event.
            rewardedAd?.show(activity) { rewardItem ->
                notifyOnAdCompleted()
            }
        } else {
            // 前回のリクエストから1分以上経っている場合は新たに広告取得を試みる
            if (System.currentTimeMillis() - lastRequestTimeMills >= 1 * 60 * 1000) {
                load(activity)
            }
            // Every not-ready call reports failure with code 0, even when a reload was just
            // started. For example, with the last request at 0 ms, a show at 45,000 ms only
            // reports, while a show at 60,000 ms reloads and reports.
            notifyOnAdFailedToLoad(0, "PKAdMobRewardedAdIsNotReady")
        }
    }
}
