/*
 * Holds an AppKit spot whose spotID is itself a full spot string, which it can parse into an inner
 * banner spot.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity

// AppKit のスポット: spotID に中のバナーのスポット文字列 ("SimpleAd,300x250,...") を持つ
class AppKitAdSpot(
    private val activityClass: Class<out Activity>,
    adNetwork: AdNetwork, adType: AdType, adInfo: AdInfo,
    publisherID: String, mediaID: String, spotID: String
) : AdSpot(activityClass, adNetwork, adType, adInfo, publisherID, mediaID, spotID) {

    @Throws(AdSpot.InvalidAdSpotException::class)
    fun getInnerBannerAdSpot(): AdSpot {
        // Parses spotID again as a spot string for the same activity class, always as BANNER, and
        // throws if that string is not a valid spot.
        return createWithString(activityClass, spotID, AdType.BANNER)
    }
}
