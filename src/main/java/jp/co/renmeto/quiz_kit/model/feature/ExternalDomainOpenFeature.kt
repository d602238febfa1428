/*
 * Hands http and https links to an external viewer through ACTION_VIEW and tells the caller
 * whether it did so.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * アプリ内のHTMLからアプリ外（http/https）のページへのリンクはブラウザで開く
 */
object ExternalDomainOpenFeature {
    /** ブラウザで開いたら true（WebView では読み込まない） */
    fun openExternalDomainURL(context: Context, url: String): Boolean {
        if (!url.startsWith("http://") && !url.startsWith("https://")) return false
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        return true
    }
}
