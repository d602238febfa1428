/*
 * Shows a text (as HTML) beside an image, hiding whichever of them is blank. When both are
 * present, their LinearLayout weights split the space by textQuota; otherwise each gets weight 1.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

/**
 * 文章と画像を並べて表示する部品。文章も画像も無ければ非表示にする
 */
open class TextImageViewHolder(val view: ViewGroup, textViewId: Int, imageViewId: Int) {
    val textView: TextView = view.findViewById(textViewId)
    val imageView: ImageView = view.findViewById(imageViewId)
    private var textQuota = 1f

    /** 画像と並べるときに文章が占める割合 */
    fun setTextQuota(quota: Float) {
        textQuota = quota
    }

    open fun setContent(text: String, imagePath: String) {
        ScreenMetrics.setHtmlText(textView, text)
        textView.visibility = if (text.isBlank()) View.GONE else View.VISIBLE
        if (imagePath.isBlank()) {
            imageView.setImageDrawable(null)
            imageView.visibility = View.GONE
        } else {
            imageView.setImageResource(ScreenMetrics.getDrawableResId(view.context, imagePath))
            imageView.visibility = View.VISIBLE
        }
        val textParams = textView.layoutParams
        val imageParams = imageView.layoutParams
        // Weights are set only when both views sit in a LinearLayout. Otherwise only visibility
        // changes and sizing is left to the parent layout.
        if (textParams is LinearLayout.LayoutParams && imageParams is LinearLayout.LayoutParams) {
            val both = text.isNotBlank() && imagePath.isNotBlank()
            textParams.weight = if (both) textQuota else 1f
            // Example: with quota 0.7 and both shown, the text weight is 0.7 and the image weight
            // 0.3. The default quota of 1 gives the image weight 0. If either is blank, both
            // weights become 1 and the GONE view takes no space.
            imageParams.weight = if (both) 1f - textQuota else 1f
        }
    }
}
