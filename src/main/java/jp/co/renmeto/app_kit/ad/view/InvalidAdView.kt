/*
 * Placeholder ad view that fills its slot with a red label naming the ad spot, so a misconfigured
 * spot is visible on screen.
 */
package jp.co.renmeto.app_kit.ad.view

import android.app.Activity
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.renmeto.app_kit.ad.AdSpot

class InvalidAdView(activity: Activity, adSpot: AdSpot) : AdView(activity, adSpot) {

    init {
        val label = TextView(activity)
        // The label text comes from the spot's toString().
        label.text = String.format("Invalid %s", adSpot.toString())
        label.setBackgroundColor(Color.RED)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        addView(label, params)
    }

}
