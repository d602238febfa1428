/*
 * Two boolean resource switches, enabled and hasSubject, plus open, which passes the activity to
 * the application's external collaborator.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.app.Activity
import android.content.Context
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R

// 「他のアプリ」セル: 開発元のアプリ一覧を開く
object MoreAppsFeature {
    fun enabled(context: Context): Boolean =
        context.resources.getBoolean(R.bool.qk_feature_more_apps_enabled)

    fun hasSubject(context: Context): Boolean =
        context.resources.getBoolean(R.bool.qk_feature_more_apps_has_subject)

    fun open(activity: Activity, pageName: String, screenNameParam: String) {
        QuizApplication.shared.externalCollaborator.openMoreApplications(activity)
    }
}
