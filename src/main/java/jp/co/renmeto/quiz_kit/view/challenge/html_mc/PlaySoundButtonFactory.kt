/*
 * format turns an HTML string into a Spanned using legacy mode, which separates block elements
 * with blank lines. build makes a square play-sound button of qk_button_size pixels, placed at the
 * top right of its parent.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.content.Context
import android.text.Spanned
import android.widget.RelativeLayout
import androidx.core.text.HtmlCompat
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.common.PlaySoundImageButton

/**
 * 問題・結果の HTML 文字列を表示用の文字列にし、問題の音声の再生ボタンを作る
 */
object PlaySoundButtonFactory {
    fun format(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    /** 右上に置く再生ボタン */
    fun build(context: Context): PlaySoundImageButton {
        val size = context.resources.getDimensionPixelSize(R.dimen.qk_button_size)
        val margin = context.resources.getDimensionPixelSize(R.dimen.qk_padding_m)
        return PlaySoundImageButton(context).also {
            it.layoutParams = RelativeLayout.LayoutParams(size, size).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                // The margins go on top and right only. These RelativeLayout rules take effect
                // only when the button is added to a RelativeLayout.
                setMargins(0, margin, margin, 0)
            }
        }
    }
}
