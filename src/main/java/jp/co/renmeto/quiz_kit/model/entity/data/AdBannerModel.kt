/*
 * Holds what one ad banner needs to be drawn and handled: text styling, optional drawables, an
 * optional ad spot, a click action and its place on a screen.
 */
package jp.co.renmeto.quiz_kit.model.entity.data

import androidx.annotation.DrawableRes
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.quiz_kit.model.entity.type.ScreenType

data class AdBannerModel(
    val title: String,
    val textColor: Int,
    val textColorString: String?,
    val textSize: Int,
    @DrawableRes val icon: Int?,
    @DrawableRes val background: Int?,
    @DrawableRes val arrow: Int?,
    val spot: AdSpot?,
    val action: () -> Unit,
    val location: Location,
    val screen: ScreenType,
) {
    enum class Location(val value: String) {
        TOP("top"),
        BOTTOM("bottom");
    }

    /**
     * Joins the screen's location with this banner's slot; for example, a screen location "home"
     * with BOTTOM gives "home/bottom".
     */
    val locationPath: String
        get() = "${screen.location}/${location.value}"
}
