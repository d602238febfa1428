/*
 * Reads the app's identity, version, survival rank names, HTML flag and typefaces once at
 * construction from resources and package info, and keeps them in read-only properties. Each
 * typeface name from resources goes through one helper that maps it to a Typeface.
 */
package jp.co.renmeto.quiz_kit.model.common

import android.content.Context
import android.content.pm.PackageInfo
import android.graphics.Typeface
import androidx.core.content.pm.PackageInfoCompat
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.service.common.AppType

/**
 * アプリの基本情報（ID・バージョン・書体・アプリ種別）
 */
class ApplicationInformation(context: Context, info: PackageInfo, val appType: AppType) {
    /** アプリ(モデル)ID。学習データCSVのリソース名になる */
    val id: String = context.getString(R.string.qk_app_id)
    val bundleID: String = info.packageName
    /**
     * A null versionName from the package becomes an empty string, so the property stays non-null.
     */
    val versionName: String = info.versionName ?: ""
    /**
     * The compat helper returns the full long version code on every API level.
     */
    val versionCode: Long = PackageInfoCompat.getLongVersionCode(info)

    /** サバイバルのランク名 */
    val rankingNames: List<String> = context.resources.getStringArray(R.array.qk_survival_ranking_names).toList()

    /** 本文をHTMLとして表示するか */
    val appHTMLEnabled: Boolean = context.resources.getBoolean(R.bool.qk_app_html_enabled)

    /** アプリ共通の書体 */
    val appTypeFace: Typeface? = typefaceFromAsset(context, context.getString(R.string.qk_app_typeface))

    /** 問題文の書体 */
    val challengeTextTypeFace: Typeface? = typefaceFromAsset(context, context.getString(R.string.qk_challenge_text_typeface))

    /**
     * True when the typeface resource name was serif, which the helper below maps to
     * Typeface.SERIF.
     */
    val isChallengeTextTypeFaceIsSerif: Boolean
        get() = challengeTextTypeFace == Typeface.SERIF

    fun getHumanReadbleVersionName(context: Context, prefix: String): String {
        return "$prefix $versionName"
    }

    /** 共有文にアプリのストアURLを添える */
    fun getShareAppMessage(context: Context, message: String): String {
        return "$message\nhttps://play.google.com/store/apps/details?id=$bundleID"
    }

    /**
     * A blank name gives null, the word serif gives the system serif face, and anything else is
     * loaded as an asset path.
     */
    private fun typefaceFromAsset(context: Context, path: String): Typeface? {
        return when {
            path.isBlank() -> null
            path == "serif" -> Typeface.SERIF
            else -> Typeface.createFromAsset(context.assets, path)
        }
    }
}
