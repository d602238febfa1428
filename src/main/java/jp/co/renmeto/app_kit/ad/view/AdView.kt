/*
 * Base class for banner views that holds the spot and listener and tracks whether a load has
 * produced a result. Subclasses call super.load to clear the flag, then report through the notify
 * methods, which set the flag before calling the listener.
 */
package jp.co.renmeto.app_kit.ad.view

import android.app.Activity
import android.widget.RelativeLayout
import jp.co.renmeto.app_kit.ad.AdListener
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.app_kit.ad.AdSupplier

// バナー広告の View: ネットワークごとのサブクラスが load で中身を用意する
abstract class AdView(activity: Activity, override val adSpot: AdSpot) : RelativeLayout(activity), AdSupplier {
    override var adListener: AdListener? = null
    override var adLoadOrErrorEventOccurred: Boolean = false

    override fun load(activity: Activity) {
        // The flag is reset so that a new load counts as pending until a notify call sets it
        // again.
        adLoadOrErrorEventOccurred = false
    }

    override fun onResume(activity: Activity) {}
    override fun onStart(activity: Activity) {}
    override fun onStop(activity: Activity) {}
    override fun onPause(activity: Activity) {}
    override fun onDestroy(activity: Activity) {}

    /**
     * Clicks leave the load flag untouched; only load results set it.
     */
    protected fun notifyOnAdClicked() {
        adListener?.onAdClicked()
    }

    protected fun notifyOnAdLoaded() {
        adLoadOrErrorEventOccurred = true
        adListener?.onAdLoaded()
    }

    protected fun notifyOnAdFailedToLoad(errorCode: Int, errorDescription: String) {
        adLoadOrErrorEventOccurred = true
        adListener?.onAdFailedToLoad(errorCode, errorDescription)
    }
}
