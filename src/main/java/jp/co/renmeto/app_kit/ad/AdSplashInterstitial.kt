/*
 * Polls on the main thread after load() and shows the ad as soon as isReady() returns true. load()
 * cancels any pending poll, resets the count and schedules the first check. Each miss schedules
 * another check until REPEAT_COUNT checks have failed. Subclasses supply isReady, show and
 * onAdRequestTimeout, and can choose to force a show on timeout. onDestroy stops the polling.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.os.Handler
import android.os.Looper

abstract class AdSplashInterstitial public constructor(activity: Activity, adSpot: AdSpot) : AdService(activity, adSpot) {
    /**
     * Bound to the main looper so the checks and show() run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var repeatCount = 0

    private val runnableOpen = Runnable { tryShowAd() }

    protected open val isForceShowOnTimeoutError: Boolean = false

    abstract fun onAdRequestTimeout()

    // Polls until the ad is ready, giving up after REPEAT_COUNT attempts
    private fun tryShowAd() {
        if (isReady()) {
            show()
        } else {
            ++repeatCount
            // With 12 checks at 500 ms each, the timeout comes about 6 seconds after load().
            if (repeatCount == REPEAT_COUNT) {
                onAdRequestTimeout()
                if (isForceShowOnTimeoutError) {
                    show()
                } else {
                    // The timeout is reported as a load failure with error code 2.
                    notifyOnAdFailedToLoad(2, "Request Timeout")
                }
            } else {
                handler.postDelayed(runnableOpen, REPEAT_INTERVAL.toLong())
            }
        }
    }

    override fun load(activity: Activity) {
        // Removes any pending check so that a repeated load() does not start a second polling
        // chain.
        handler.removeCallbacks(runnableOpen)

        super.load(activity)

        repeatCount = 0
        handler.postDelayed(runnableOpen, REPEAT_INTERVAL.toLong())
    }

    override fun onDestroy(activity: Activity) {
        handler.removeCallbacks(runnableOpen)
    }

    companion object {
        const val REPEAT_COUNT = 12
        const val REPEAT_INTERVAL = 500
    }
}
