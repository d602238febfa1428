/*
 * A non-blank FAQ URL resource enables the feature, and open passes that same URL to AppLauncher.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import app.util.AppLauncher
import jp.co.renmeto.quiz_kit.R

/**
 * よくある質問のページ（歯車メニュー）
 */
object FAQFeature {
    fun enabled(context: Context): Boolean = context.getString(R.string.qk_feature_faq_url).isNotBlank()

    fun open(context: Context) {
        AppLauncher.openUrl(context, context.getString(R.string.qk_feature_faq_url), true, true)
    }
}
