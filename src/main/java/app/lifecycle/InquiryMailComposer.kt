/*
 * Builds a support email and hands it to a chooser of mail apps. The email has a localized body
 * followed by device, WebView and app version details. The companion's createInquiry gathers the
 * diagnostics and returns a composer holding fixed recipient, subject and body. sendEmail then
 * packs these into a SENDTO mailto intent.
 */
package app.lifecycle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.webkit.WebView

import androidx.core.content.pm.PackageInfoCompat

import compat.getPackageInfoCompat
import app.util.AppLauncher

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R

class InquiryMailComposer(private val to: String, private val subject: String, private val body: String) {

    companion object InquiryMailFactory {

        fun appendVersionName(prefix: String): String {
            return prefix + AppState.app.versionName
        }

        private fun getWebViewVersion(context: Context): String {
            try {
                // Looks up the system WebView package; the result reads as versionName, a space,
                // then the long version code, and a missing package yields "NotFound".
                val info = context.packageManager.getPackageInfoCompat("com.google.android.webview", 0)
                return info.versionName + " " + PackageInfoCompat.getLongVersionCode(info)
            } catch (e: PackageManager.NameNotFoundException) {
                return "NotFound"
            }
        }

        /**
         * メールクライアント呼び出しを仲介するための Factory メソッド。
         *
         * @param context context
         * @param subject お問い合わせ本文に加える文字列
         * @param questionText お問い合わせ文に加える問題文
         * @return [InquiryMailComposer]のインスタンス
         */
        fun createInquiry(context: Context, subject: String?, questionText: String?): InquiryMailComposer {
            val device = Build.BRAND + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT
            val androidVersion = Build.VERSION.RELEASE ?: ""
            val webViewVersion = getWebViewVersion(context)
            // Constructing a WebView just to read its default user agent requires running on the
            // main thread.
            val userAgent = WebView(context).settings.userAgentString ?: ""

            var body = context.getString(R.string.qk_mail_inquiry_body)
            // The caller's subject text goes on its own line after the base body.
            body += "\n" + subject
            // trimIndent strips the shared indentation and the leading and trailing blank lines,
            // so each diagnostic line starts at column zero.
            body += """
                   Device:$device
                   android:$androidVersion
                   SystemWebView:$webViewVersion
                   WebView:$userAgent
                   App:${AppState.app.bundleID}
                   Publisher:${context.getString(R.string.qk_publisher_id)}
                   Version:${AppState.app.versionName}/${AppState.app.versionCode}
                   """.trimIndent()

            // The question block is added only when question text is supplied.
            if (questionText != null) {
                body += "\n" + "[Question]" + "\n" + questionText
            }

            // The subject is formatted from app name, bundle id and a version label such as
            // "Ver1.2" built by appendVersionName.
            return InquiryMailComposer(
                    to = context.getString(R.string.qk_mail_to),
                    subject = context.getString(R.string.qk_mail_inquiry_subject,  context.getString(R.string.qk_app_name) + "(android " + AppState.app.bundleID + "," + appendVersionName("Ver") + ")"),
                    body = body
            )
        }
    }

    fun sendEmail(activity: Activity) {

        // ACTION_SENDTO with a mailto: URI limits handlers to email apps; the recipient goes in an
        // array as EXTRA_EMAIL expects.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
        }
        // The chooser is titled with the mail subject.
        val chooser = Intent.createChooser(intent, subject)
        AppLauncher.startIntent(activity, chooser)
    }
}
