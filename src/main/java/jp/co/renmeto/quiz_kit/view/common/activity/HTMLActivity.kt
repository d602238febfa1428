/*
 * Shows web content from intent extras, read in each onStart. With a text extra, that HTML loads
 * with the url extra as its base; without one, the url opens directly, or an empty string if it is
 * missing. The title is set from its extra each time.
 */
package jp.co.renmeto.quiz_kit.view.common.activity

import android.webkit.WebView
import jp.co.renmeto.quiz_kit.R

/**
 * HTMLの学習コンテンツ・メニューを表示する。
 * Intent: タイトル・本文 HTML（無ければ URL を開く）・ベースURL・記録用の画面名
 */
class HTMLActivity : ToolbarBannerActivity() {
    override val pageName: String = "html"
    override val screenNameParam: String
        get() = intent.getStringExtra("jp.co.renmeto.quiz_kit.text.screen_name_param") ?: ""
    override val layoutResID: Int = R.layout.qk_html

    override fun hasBanner(): Boolean = true

    override fun setObjectsOnCreate() {}

    override fun onStart() {
        super.onStart()
        title = intent.getStringExtra("jp.co.renmeto.quiz_kit.title_name")
        val webView = findViewById<WebView>(R.id.qk_html_web_view)
        val url = intent.getStringExtra("jp.co.renmeto.quiz_kit.url") ?: ""
        val html = intent.getStringExtra("jp.co.renmeto.quiz_kit.text")
        if (html != null) {
            webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null)
        } else {
            // This runs in onStart, so returning to the screen loads the page again.
            webView.loadUrl(url)
        }
    }
}
