/*
 * Builds a full-screen overlay that shows an ad spot's banner centred on a near-black backdrop,
 * with a close button, and attaches it to or detaches it from the activity's content view. All
 * views are assembled once in init. show adds the root to android.R.id.content at match-parent
 * size, and hide removes it from whatever parent it has. No click listener is set here;
 * closeButton is public so a caller can attach one.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.quiz_kit.R

// バナーを画面いっぱいに重ねて出す インタースティシャル (閉じるボタン付き)
class AppKitBannerInterstitialViewHolder(private val activity: Activity, adSpot: AdSpot) {
    private val rootView = RelativeLayout(activity)
    val adView: AdView? = adSpot.createAdView(activity)
    val closeButton: ImageButton? = ImageButton(activity)

    init {
        rootView.setBackgroundColor(Color.argb(255, 10, 10, 10))
        // A clickable backdrop takes the touches itself, so taps do not reach the views under the
        // overlay.
        rootView.isClickable = true
        val adParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
        adParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        rootView.addView(adView, adParams)

        closeButton?.scaleType = ImageView.ScaleType.FIT_XY
        closeButton?.setImageResource(R.drawable.ak_close_button)
        closeButton?.contentDescription = activity.getString(R.string.qk_close)
        closeButton?.setPadding(0, 0, 0, 0)
        closeButton?.setBackgroundColor(Color.TRANSPARENT)
        val size = activity.resources.getDimensionPixelSize(R.dimen.qk_button_size)
        // Without layout rules the button sits in the top-left corner, as a square of the
        // qk_button_size dimension.
        rootView.addView(closeButton, RelativeLayout.LayoutParams(size, size))
    }

    /**
     * Call this only while the overlay is hidden, because adding rootView while it already has a
     * parent throws IllegalStateException.
     */
    fun show() {
        activity.findViewById<ViewGroup>(android.R.id.content)?.addView(
            rootView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    /**
     * The as? cast makes hide do nothing when the overlay is not attached.
     */
    fun hide() {
        (rootView.parent as? ViewGroup)?.removeView(rootView)
    }
}
