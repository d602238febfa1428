/*
 * Loads HTML into a WebView with JavaScript enabled and a transparent background. loadHtml wraps
 * each body and head in a full UTF-8 document with a device-width viewport, and it appends
 * whatever setExtraHtml stored last.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebView

/**
 * HTMLの問題・解答を表示するWebView。setExtraHtml の内容を毎回の表示に加える
 */
@SuppressLint("SetJavaScriptEnabled")
open class AnswerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    WebView(context, attrs, defStyle), ValueCallback<String> {

    private var extraHead = ""
    private var extraBody = ""

    init {
        setBackgroundColor(Color.TRANSPARENT)
        settings.javaScriptEnabled = true
    }

    fun setExtraHtml(head: String, body: String) {
        // The extras stay until replaced, so they are added to every later loadHtml, including
        // clear.
        extraHead = head
        extraBody = body
    }

    fun loadHtml(body: String, head: String) {
        val html = "<!DOCTYPE html><html><head><meta charset='UTF-8'>" +
            "<meta name='viewport' content='width=device-width, initial-scale=1.0'>$head$extraHead</head>" +
            "<body>$body$extraBody</body></html>"
        // Relative paths in the HTML resolve against the app's assets folder because of this base
        // URL.
        loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null)
    }

    fun clear() {
        // The stored extra head and body are still loaded.
        loadHtml("", "")
    }

    /** スクリプトを実行し、結果を onReceiveValue で受け取る */
    fun runScript(script: String) {
        // Results arrive in onReceiveValue, which does nothing here unless a subclass overrides
        // it.
        evaluateJavascript(script, this)
    }

    override fun onReceiveValue(value: String?) {}
}
