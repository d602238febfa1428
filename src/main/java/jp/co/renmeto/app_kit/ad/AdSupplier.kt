/*
 * Declares the contract shared by banner, full-screen and app-open suppliers: the spot it serves,
 * a listener, a flag set once a load gives a result, a load call and activity lifecycle callbacks.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity

// 広告を供給するもの (バナー, 全画面, App Open)
interface AdSupplier {
    val adSpot: AdSpot
    var adListener: AdListener?
    var adLoadOrErrorEventOccurred: Boolean

    fun load(activity: Activity)
    fun onResume(activity: Activity)
    fun onStart(activity: Activity)
    fun onStop(activity: Activity)
    fun onPause(activity: Activity)
    fun onDestroy(activity: Activity)
}
