/*
 * Fills the app-open role for networks that have none. Each load marks the event as having
 * occurred and reports a failure with code 0, and every lifecycle call does nothing.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity

// App Open 広告を持たないネットワーク用: 読み込みは常に失敗を伝える
class NullAdAppOpen(override val adSpot: AdSpot) : AdSupplier {
    override var adListener: AdListener? = null
    override var adLoadOrErrorEventOccurred: Boolean = false

    override fun load(activity: Activity) {
        // The flag is set before the callback, so a listener that reads it already sees true.
        adLoadOrErrorEventOccurred = true
        adListener?.onAdFailedToLoad(0, "NullAdAppOpen")
    }

    override fun onResume(activity: Activity) {}
    override fun onStart(activity: Activity) {}
    override fun onStop(activity: Activity) {}
    override fun onPause(activity: Activity) {}
    override fun onDestroy(activity: Activity) {}
}
