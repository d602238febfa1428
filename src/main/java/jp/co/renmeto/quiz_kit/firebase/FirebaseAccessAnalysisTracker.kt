/*
 * Sends analytics events to Firebase Analytics and log messages to Crashlytics by overriding the
 * base tracker's hooks. Each method gets the Analytics singleton via getInstance(context) and
 * builds its parameter Bundle inline.
 */
package jp.co.renmeto.quiz_kit.firebase

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import jp.co.renmeto.quiz_kit.service.common.DefaultAccessAnalysisTracker

class FirebaseAccessAnalysisTracker : DefaultAccessAnalysisTracker() {
    override fun init(context: Context) {
        // Only the base setup runs; Firebase itself is initialised elsewhere.
        super.init(context)
    }

    /**
     * 画面遷移したことを記録する
     */
    override fun trackScreenView(context: Context, screenName: String) {
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, Bundle().apply {
            putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
            // The same string is sent as both screen name and screen class.
            putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName)
        })
    }

    /**
     * コンテンツの選択を記録する
     */
    override fun tackContent(context: Context, contentType: String, itemId: String) {
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, Bundle().apply {
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType)
            // A blank item id is left out, so the event then carries only the content type.
            if (itemId.isNotBlank()) {
                putString(FirebaseAnalytics.Param.ITEM_ID, itemId)
            }
        })
    }

    /**
     * カスタムイベントを記録する
     */
    override fun tackCustomEvent(context: Context, eventName: String) {
        // The event is logged by name with an empty parameter bundle.
        FirebaseAnalytics.getInstance(context).logEvent(eventName, Bundle().apply {
        })
    }
    /**
     * ログを記録する
     */
    override fun log(message: String) {
        // Crashlytics keeps these messages and attaches them to crash reports.
        FirebaseCrashlytics.getInstance().log(message)
    }
}
