/*
 * Shows a randomly chosen in-house ad creative as an image button that fills the ad slot, and a
 * tap reports the click and lets the creative promote itself. load and onResume call
 * updateHouseAd, which picks a creative that matches the spot's size. For spots whose ID contains
 * "refresh", each update posts itself again on a main-thread handler. stop, called from load and
 * onPause, cancels that pending runnable.
 */
package jp.co.renmeto.app_kit.ad.view

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.app_kit.ad.AppKitAdSize
import jp.co.renmeto.app_kit.ad.HouseAdAdNetwork
import jp.co.renmeto.quiz_kit.ad.HouseAd
import jp.co.renmeto.quiz_kit.ad.HouseAdCreative
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import util.RandomSource

class HouseAdAdView(
    activity: Activity, adSpot: AdSpot
) : AdView(activity, adSpot) {

    companion object {
        /**
         * Reports the click first; if no creative has been shown yet, only the click is reported.
         */
        private fun onAdButtonClick(view: HouseAdAdView, clickedView: View) {
            view.notifyOnAdClicked()
            view.currentHouseAdCreative?.promote(view.context)
        }
    }

    private val adButton: ImageButton
    private var currentHouseAdCreative: HouseAdCreative? = null
    /**
     * 10 × 6000 = 60000 ms, the delay passed to postDelayed before the next creative is shown.
     */
    private val refreshRate: Long = 10L * 6000L
    private val needsRefesh: Boolean = adSpot.spotID.contains("refresh")
    /**
     * The handler and runnable exist only for refreshing spots; elsewhere both are null, so the
     * ?.let calls below do nothing.
     */
    private val houseAdRefesherHandler: Handler? = if (needsRefesh) Handler(
        Looper.getMainLooper()
    ) else null
    private val houseAdRefresher: Runnable? =
        if (needsRefesh) Runnable { updateHouseAd() } else null

    init {
        adButton = ImageButton(activity)
        adButton.setBackgroundColor(Color.BLACK)
        adButton.setOnClickListener { onAdButtonClick(this, it) }
        adButton.setPadding(0, 0, 0, 0)
        adButton.scaleType = ImageView.ScaleType.FIT_CENTER
        // Adaptive spots fill the parent; fixed sizes are converted from dp to pixels and
        // centered.
        val params = if (adSpot.adInfo.isAdaptive) {
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        } else {
            RelativeLayout.LayoutParams(
                ScreenMetrics.dpToPx(adSpot.adInfo.size.width),
                ScreenMetrics.dpToPx(adSpot.adInfo.size.height)
            ).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
        this.addView(adButton, params)
    }

    /**
     * Picks a random house ad, then a random creative from its list for this size; Kotlin's random
     * throws NoSuchElementException on an empty list. Any other size gives null.
     */
    private fun nextHouseAdCreative(houseAdAdNetwork: HouseAdAdNetwork): HouseAdCreative? {
        return if (adSpot.adInfo.size == AppKitAdSize.MEDIUM_RECTANGLE) {
            houseAdAdNetwork.houseAds.random(RandomSource.random).mediumRectangleCreatives.random(RandomSource.random)
        } else if (adSpot.adInfo.size == AppKitAdSize.LEADERBOARD) {
            houseAdAdNetwork.houseAds.random(RandomSource.random).largeBannerCreatives.random(RandomSource.random)
        } else {
            null
        }
    }

    private fun updateHouseAd() {
        val adNetwork = adSpot.adNetwork as? HouseAdAdNetwork
        if (adNetwork != null) {
            val creative = nextHouseAdCreative(adNetwork)
            if (creative != null) {
                val resID = creative.resID
                // A creative without an image resource shows its id instead
                if (resID == 0) {
                    Toast.makeText(adButton.context, creative.id, Toast.LENGTH_LONG).show()
                }
                adButton.setImageResource(resID)
                this.currentHouseAdCreative = creative
                // Because the runnable calls this method again, each run schedules the next; if no
                // creative is found, nothing is scheduled and refreshing stops.
                houseAdRefresher?.let {
                    houseAdRefesherHandler?.postDelayed(it, refreshRate)
                }
            }
        }
    }

    private fun stop() {
        houseAdRefresher?.let { houseAdRefesherHandler?.removeCallbacks(it) }
    }

    override fun load(activity: Activity) {
        // Cancels a pending refresh first, so a repeated load does not start a second refresh
        // chain; the loaded callback fires even when no creative was set.
        stop()
        updateHouseAd()
        notifyOnAdLoaded()
    }

    override fun onPause(activity: Activity) {
        super.onPause(activity)
        stop()
    }

    override fun onResume(activity: Activity) {
        super.onResume(activity)
        updateHouseAd()
    }

}
