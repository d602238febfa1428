/*
 * Supplies an app's house ad image, with impression and click IDs that embed the package name in
 * the same pattern as AppHouseAd.
 */
package jp.co.renmeto.quiz_kit.ad

import android.content.Context
import app.util.AppLauncher

// アプリのハウス広告の画像: 押されたらストアのページを開く (id = パッケージ名)
class AppHouseAdCreative(id: String, resID: Int) : HouseAdCreative(id, resID) {
    override val impID = "app/$id/imp"
    override val clickID = "app/$id/click"
    override fun promote(context: Context) {
        AppLauncher.openPlayStoreListing(context, id)
    }
}
