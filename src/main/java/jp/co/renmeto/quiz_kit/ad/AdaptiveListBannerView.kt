/*
 * Builds a vertical list cell with a text label above a banner, padded and given a background from
 * resources. The banner is created from the spot and loaded in the constructor, so creating the
 * cell starts a request.
 */
package jp.co.renmeto.quiz_kit.ad

import android.app.Activity
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.renmeto.app_kit.ad.AdSpot
import jp.co.renmeto.app_kit.ad.view.AdView

// リストのセルとして出すバナー: 見出しの文字と広告を, セルの背景と余白で囲む
class AdaptiveListBannerView(
    activity: Activity,
    adSpot: AdSpot,
    val placement: String,
    marginLeftRightResId: Int,
    marginTopResId: Int,
    backgroundResId: Int,
    text: String
) : LinearLayout(activity) {
    private val adView: AdView = adSpot.createAdView(activity)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        // Left and right padding share one dimension and top and bottom share another, so the
        // cell's padding is symmetric.
        val marginLeftRight = resources.getDimensionPixelSize(marginLeftRightResId)
        val marginTop = resources.getDimensionPixelSize(marginTopResId)
        setPadding(marginLeftRight, marginTop, marginLeftRight, marginTop)
        setBackgroundResource(backgroundResId)
        val label = TextView(activity)
        label.text = text
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(adView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        adView.load(activity)
    }

    /**
     * Only the banner is hidden or shown; the label, padding and background stay.
     */
    fun setAdViewVisibility(visibility: Int) {
        adView.visibility = visibility
    }
}
