/*
 * An interstitial made by showing a banner inside a view holder with a close button. load builds
 * the holder from the inner banner spot, wires the banner's callbacks to the service notifications
 * and starts the banner load. show displays the holder and reports it opened.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity

class AppKitAdInterstitial(activity: Activity, adSpot: AdSpot): AdSplashInterstitial(activity, adSpot) {
    private var adViewHolder: AppKitBannerInterstitialViewHolder? = null
    private var isReady = false
    private var forceOpenAdView = false

    override fun isReady(): Boolean {
        return isReady
    }

    override fun load(activity: Activity) {
        isReady = false
        // Set on every load, so a failed banner load still marks the ad ready and reports it
        // loaded, and a timeout also forces display.
        forceOpenAdView = true
        val bannerAdSpot = (adSpot as AppKitAdSpot).getInnerBannerAdSpot()
        val holder = AppKitBannerInterstitialViewHolder(activity, bannerAdSpot)
        adViewHolder = holder
        holder.adView?.adListener = object : AdListener {
            override fun onAdClicked() {
                notifyOnAdClicked()
            }

            override fun onAdFailedToLoad(errorCode: Int, errorDescription: String) {
                if (forceOpenAdView) {
                    isReady = true
                    notifyOnAdLoaded()
                } else {
                    notifyOnAdFailedToLoad(errorCode, errorDescription)
                }
            }
            override fun onAdLeftApplication() {
                notifyOnLeftApplication()
            }

            override fun onAdLoaded() {
                isReady = true
                notifyOnAdLoaded()
            }
        }
        // Closing reports the close first, then hides the holder.
        holder?.closeButton?.setOnClickListener {
            notifyOnAdClosed()
            adViewHolder?.hide()
        }
        holder?.adView?.load(activity)
        // Called after the banner load starts, so the parent's own load handling runs after the
        // listener is attached.
        super.load(activity)
    }

    override val isForceShowOnTimeoutError: Boolean
        get() = forceOpenAdView

    /**
     * Left empty: isForceShowOnTimeoutError already tells the parent to treat a timeout as
     * showable.
     */
    override fun onAdRequestTimeout() {
    }

    override fun show() {
        adViewHolder?.show()
        notifyOnAdOpened()
    }
}
