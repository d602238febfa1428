/*
 * Menu entry naming an HTML asset page. open starts HTMLActivity with the title, the localized
 * asset URL and the unlocalized file name as extras.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.app.Activity
import android.content.Intent
import jp.co.renmeto.quiz_kit.view.common.activity.HTMLActivity

/**
 * メニューに置くHTMLのページ（アセット `data_html/<fileName>`）
 */
class HTMLMenuContent(val name: String, val fileName: String) {
    fun open(activity: Activity) {
        val intent = Intent(activity, HTMLActivity::class.java)
        intent.putExtra("jp.co.renmeto.quiz_kit.title_name", name)
        // On an English device where data_html/help_en.html exists, help.html resolves to that
        // file.
        intent.putExtra("jp.co.renmeto.quiz_kit.url", "file:///android_asset/" + LocaleEnFeature.getLocaledName(activity, "data_html/$fileName"))
        intent.putExtra("jp.co.renmeto.quiz_kit.text.screen_name_param", fileName)
        activity.startActivity(intent)
    }
}
