/*
 * Describes one promoted app in the house ad list: impression and click IDs built from the package
 * name, a long and a short title, and a banner image found by name.
 */
package jp.co.renmeto.quiz_kit.ad

import android.app.Activity
import android.content.Context
import app.util.AppLauncher
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

// メニューのセルに出す 自社アプリの宣伝 (R.array.qk_feature_house_ad の 1 行)
class AppHouseAd(
    val id: String,
    private val title: String,
    private val shortTitle: String,
    val bannerResourceId: Int
) {
    val impId = "app/$id/imp"
    val clickId = "app/$id/click"

    fun getTitle(isShort: Boolean): String = if (isShort) shortTitle else title

    // ストアのページを開けたら true
    fun promote(activity: Activity): Boolean = AppLauncher.openPlayStoreListing(activity, id)

    companion object {
        // "パッケージ名,タイトル,短いタイトル" 画像は "<パッケージ名の最後>_300x250"
        fun createFrom(context: Context, house: String): AppHouseAd? {
            // Columns are trimmed. Fewer than three columns, or an empty package name, gives null,
            // and any extra columns are ignored.
            val columns = house.split(",").map { it.trim() }
            if (columns.size < 3 || columns[0].isEmpty()) return null
            val id = columns[0]
            // The image name is the last dot-separated part of the package name plus _300x250, so
            // a.b.quiz gives quiz_300x250.
            val banner = ScreenMetrics.getDrawableResIdOrZero(context, "${id.substringAfterLast('.')}_300x250")
            return AppHouseAd(id, columns[1], columns[2], banner)
        }
    }
}
