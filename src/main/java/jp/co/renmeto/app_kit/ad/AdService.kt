/*
 * Base class for ad formats: it holds the activity and the ad spot, and passes events on to an
 * optional AdListener. Subclasses call the protected notify methods from their network callbacks.
 * notifyOnAdLoaded and notifyOnAdFailedToLoad set adLoadOrErrorEventOccurred, and load() resets
 * it, so the flag tells whether the current load attempt has ended. Subclasses that override load
 * should call super.load to keep that reset. The lifecycle hooks do nothing here, so a subclass
 * overrides only the ones it needs.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity

abstract class AdService public constructor(val activity: Activity, override val adSpot: AdSpot) : AdSupplier {
    private  var adShowed = false
    override var adListener: AdListener? = null
    /**
     * Becomes true once the current load ends in success or error; it is reset at the start of
     * each load().
     */
    override var adLoadOrErrorEventOccurred = false
    open val isFullScreen = false

    abstract fun isReady(): Boolean

    override fun load(activity: Activity) {
        adLoadOrErrorEventOccurred = false
    }

    protected fun notifyOnAdClicked() {
        if (adListener != null) {
            adListener?.onAdClicked()
        }
    }

    protected fun notifyOnAdClosed() {
        // Marks the ad as shown once it has been closed.
        adShowed = true
        if (adListener != null) {
            adListener?.onAdClosed()
        }
    }

    protected fun notifyOnAdCompleted() {
        if (adListener != null) {
            adListener?.onAdCompleted()
        }
    }

    protected fun notifyOnAdFailedToLoad(errorCode: Int, errorDescription: String) {
        adLoadOrErrorEventOccurred = true
        if (adListener != null) {
            adListener?.onAdFailedToLoad(errorCode, errorDescription)
        }
    }

    protected fun notifyOnAdLoaded() {
        adLoadOrErrorEventOccurred = true
        if (adListener != null) {
            adListener?.onAdLoaded()
        }
    }

    protected fun notifyOnAdOpened() {
        if (adListener != null) {
            adListener?.onAdOpened()
        }
    }

    protected fun notifyOnLeftApplication() {
        if (adListener != null) {
            adListener?.onAdLeftApplication()
        }
    }

    /**
     * The default lifecycle hooks do nothing; subclasses with timers or views override them.
     */
    override fun onDestroy(activity: Activity) {}

    override fun onPause(activity: Activity) {}

    override fun onResume(activity: Activity) {}

    override fun onStart(activity: Activity) {}

    override fun onStop(activity: Activity) {}

    abstract fun show()

    companion object {
        val DEFAULT_TIMEOUT = 3 * 1000
    }
}
