/*
 * A house-ad creative that opens its URI with an ACTION_VIEW intent when promoted, and builds its
 * impression and click IDs as "web/<id>/imp" and "web/<id>/click".
 */
package jp.co.renmeto.quiz_kit.ad

import app.util.AppLauncher

import android.content.Context
import android.content.Intent
import android.net.Uri

class WebHouseAdCreative(id: String, val uri: Uri, resID: Int) : HouseAdCreative(id, resID) {
    override val impID = "web/$id/imp"
    override val clickID = "web/$id/click"
    override fun promote(context: Context) {
        AppLauncher.startIntent(context, Intent(Intent.ACTION_VIEW, uri))
    }
}
