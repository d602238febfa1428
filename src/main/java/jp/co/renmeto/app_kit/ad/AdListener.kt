/*
 * Ad event callbacks, each with an empty default body, so implementers override only what they
 * need.
 */
package jp.co.renmeto.app_kit.ad

interface AdListener {
    fun onAdLoaded() {}
    fun onAdFailedToLoad(errorCode: Int, errorDescription: String) {}
    fun onAdOpened() {}
    fun onAdClosed() {}
    fun onAdClicked() {}
    fun onAdCompleted() {}
    fun onAdLeftApplication() {}
}
