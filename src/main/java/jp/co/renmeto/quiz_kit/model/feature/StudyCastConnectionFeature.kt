/*
 * Keeps one shared StudyCast connection, created by init only when the resource flag is on, stores
 * the user key from a launch URI and flags it so consumeLaunchInfo opens SettingsActivity once;
 * init must run first or intents are ignored.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.app.Activity
import android.content.Context
import android.content.Intent
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.common.activity.SettingsActivity

object StudyCastConnectionFeature {
    var connection: StudyCastConnection? = null
    var newConnectionInfoSet: Boolean = false
    fun init(applicationContext: Context) {
        if (enabled(applicationContext)) {
            connection = StudyCastConnection(applicationContext)
        }
    }

    fun consumeLaunchInfo(activiy: Activity) {
        // Cleared first, so repeated calls open settings only once per intent.
        if (newConnectionInfoSet) {
            newConnectionInfoSet = false
            SettingsActivity.start(activiy)
        }
    }

    fun setStudyConnectionInfoFromLaunchIntent(intent: Intent?) {
        connection?.also { connection ->
            intent?.data?.also { uri ->
                // スキームが違うと飛ばす
                if (uri.scheme?.contains("studycast") == false) return

                // ユーザーキーのみを保持
                connection.userKey = uri.getQueryParameter("userKey")
                // Set even when the userKey query is absent and stored as null; a null scheme also
                // passes the check above.
                newConnectionInfoSet = true
            }
        }

    }

    fun enabled(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_study_cast_connection_enabled)
}
