/*
 * Builds house ads that send the user to a YouTube page: each ad holds exactly one
 * medium-rectangle creative and one large-banner creative, both opening the same URL.
 */
package jp.co.renmeto.quiz_kit.ad

import android.content.Context
import android.net.Uri

import jp.co.renmeto.quiz_kit.util.ScreenMetrics

open class HouseAd(
    val id: String,
    val mediumRectangleCreatives: List<HouseAdCreative>,
    val largeBannerCreatives: List<HouseAdCreative>
) {
    companion object {
        //　チャンネルページに飛ばすtarget_web用のバナーを作る
        fun createChannelYouTubeHouseAd(context: Context, id: String, videoId: String): HouseAd {
            // The image for each format comes from a drawable named after the ad id plus a size
            // suffix, so an id "abc" looks up "abc_300x250" and "abc_728x90".
            return HouseAd(
                id, listOf(WebHouseAdCreative(
                    id,
                    Uri.parse("https://www.youtube.com/channel/$videoId"),
                    ScreenMetrics.getDrawableResIdOrZero(context, "${id}_300x250")
                )), listOf(WebHouseAdCreative(
                    id,
                    Uri.parse("https://www.youtube.com/channel/$videoId"),
                    ScreenMetrics.getDrawableResIdOrZero(context, "${id}_728x90")
                ))
            )
        }

        //　動画のページに飛ばすtarget_web用のバナーを作る
        fun createVideoYouTubeHouseAd(context: Context, id: String, videoId: String): HouseAd {
            // This differs from the channel builder only in the URL, a watch page keyed by
            // videoId.
            return HouseAd(
                id, listOf(WebHouseAdCreative(
                    id,
                    Uri.parse("https://www.youtube.com/watch?v=$videoId"),
                    ScreenMetrics.getDrawableResIdOrZero(context, "${id}_300x250")
                )), listOf(WebHouseAdCreative(
                    id,
                    Uri.parse("https://www.youtube.com/watch?v=$videoId"),
                    ScreenMetrics.getDrawableResIdOrZero(context, "${id}_728x90")
                ))
            )
        }

    }
}
