package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * 問題・結果の HTML 文字列を表示用の文字列にする
 */
object PlaySoundButtonFactory {
    fun format(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
