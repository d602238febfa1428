/*
 * Serves spots that have no ad: the service is never ready, show does nothing, and each load
 * reports a failure with code 0.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity

// 広告のないスポットのサービス: 読み込みは常に失敗を伝える
class NullAdService(activity: Activity, adSpot: AdSpot) : AdService(activity, adSpot) {
    override fun isReady(): Boolean = false

    override fun load(activity: Activity) {
        // super.load runs first so the base service's load steps happen before the failure is
        // reported.
        super.load(activity)
        notifyOnAdFailedToLoad(0, "NullAdService")
    }

    override fun show() {}
}
