/*
 * Shows a banner from a drawable bundled with the app, named by the spot ID, in an ImageView
 * centered at the spot's size. The layout is built once in the constructor, and load only picks
 * the image and reports the result.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.widget.ImageView
import jp.co.renmeto.app_kit.ad.view.AdView

// SimpleAd: アプリに同梱した画像 (drawable 名 = spotID) を広告枠の大きさで出すバナー
class SimpleAdAdView(activity: Activity, adSpot: AdSpot) : AdView(activity, adSpot) {
    private val imageView = ImageView(activity)

    init {
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        // Spot sizes are in dp and the layout needs pixels. For example, 300x250 at density 2.0
        // becomes 600x500 px.
        val density = activity.resources.displayMetrics.density
        val params = LayoutParams(
            (adSpot.adInfo.size.width * density).toInt(),
            (adSpot.adInfo.size.height * density).toInt()
        )
        params.addRule(CENTER_IN_PARENT)
        addView(imageView, params)
    }

    override fun load(activity: Activity) {
        super.load(activity)
        // getIdentifier returns 0 when no drawable has that name, and that case is reported as a
        // load failure.
        val resID = activity.resources.getIdentifier(adSpot.spotID, "drawable", activity.packageName)
        if (resID == 0) {
            notifyOnAdFailedToLoad(0, "No image for ${adSpot.spotID}")
            return
        }
        imageView.setImageResource(resID)
        notifyOnAdLoaded()
    }
}
