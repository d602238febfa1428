/*
 * Shows an ad spot's banner view full screen inside a dialog, with a close button laid over its
 * top-left corner. newInstance stores the spot in the fragment arguments. onCreateView reads it
 * back and asks it for a view, and onViewCreated then wires the listeners, starts loading and adds
 * the button. Ad events are forwarded to adListener, and isReady records a completed load.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import jp.co.renmeto.app_kit.ad.view.AdView
import jp.co.renmeto.quiz_kit.R

open class AppKitBannerInterstitialDialogFragment() : DialogFragment() {

    /**
     * Events are forwarded through a safe call, so any event that fires while this is still null
     * is dropped rather than queued.
     */
    var adListener: AdListener? = null
        internal set

    /**
     * Set to true only in onAdLoaded and never reset, so it stays true after the ad is closed.
     */
    var isReady: Boolean = false
        private set

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.ak_ad_interstitial)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val adSpot = getAdSpotOnCreateView(arguments)
        return adSpot.createAdView(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // If the created root view isn't an AdView, nothing is loaded, no listener is attached and
        // no close button is added.
        val adView = (view as? AdView) ?: return

        setAdListenerOnViewCreated(adView)
        adView.load(requireActivity())

        // Fully opaque near-black, used both behind the ad and as the button's background.
        val color = Color.argb(255, 10, 10, 10)

        val closeBtn = ImageButton(activity)

        // adjust to layout_width, layout_height
        closeBtn.scaleType = ImageView.ScaleType.FIT_XY
        closeBtn.setImageResource(R.drawable.ak_close_button)
        closeBtn.contentDescription = getString(R.string.qk_close)
        closeBtn.setPadding(0, 0, 0, 0)

        val size = resources.getDimensionPixelSize(R.dimen.qk_button_size)
        val params = RelativeLayout.LayoutParams(size, size)
        // These rules pin the button to the parent's top-left corner at the size read from the
        // qk_button_size dimension.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)

        adView.setBackgroundColor(color)
        closeBtn.setBackgroundColor(color)
        adView.addView(closeBtn, params)

        setCloseButtonListenerOnViewCreated(closeBtn)
    }

    protected fun getAdSpotOnCreateView(args: Bundle?): AdSpot {
        if (args != null) {
            // The key must match the one written in newInstance.
            val adSpot = args.getParcelable<AdSpot?>("adSpot")
            if (adSpot != null) {
                return adSpot
            }
        }
        // The fallback covers missing arguments or a missing spot, for example when the fragment
        // is built through the no-argument constructor.
        return AdSpot.nullAdSpot
    }

    protected fun setAdListenerOnViewCreated(adView: AdView) {
        adView.adListener = object : AdListener {
            override fun onAdClicked() {
                adListener?.onAdClicked()

            }
            override fun onAdClosed() {
                adListener?.onAdClosed()
            }

            override fun onAdFailedToLoad(errorCode: Int, errorDescription: String) {
                adListener?.onAdFailedToLoad(errorCode, errorDescription)
            }

            override fun onAdLeftApplication() {
                adListener?.onAdLeftApplication()
            }

            override fun onAdLoaded() {
                isReady = true
                adListener?.onAdLoaded()

            }
        }
    }

    protected fun setCloseButtonListenerOnViewCreated(closeButton: ImageButton) {
        closeButton.setOnClickListener {
            adListener?.onAdClosed()
            // onAdClosed is reported before onDismiss is called directly with the current dialog,
            // and nothing happens if there is no dialog.
            dialog?.let { onDismiss(it) }
        }
    }

    companion object {
        fun newInstance(adSpot: AdSpot): AppKitBannerInterstitialDialogFragment {
            val args = Bundle()
            args.putParcelable("adSpot", adSpot)
            val f = AppKitBannerInterstitialDialogFragment()
            f.arguments = args
            return f
        }
    }
}
