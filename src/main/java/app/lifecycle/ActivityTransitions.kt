/*
 * Pairs Activity start and finish calls with bottom-slide window animations, and tags launched
 * intents with a boolean extra so the target can tell it was opened as a popup. The start path
 * sets the extra, starts the activity and then applies the slide-in; the finish path finishes
 * first and then applies the slide-out.
 */
package app.lifecycle

import android.app.Activity
import android.content.Intent

import jp.co.renmeto.quiz_kit.R

/**
 * Activity間のトランジション（アニメーション）管理ユーティリティ
 */
object ActivityTransitions {

    /**
     * Key shared by the writer in startPopupActivity and the reader in isPopupIntent; both must
     * use the same string or popup detection fails.
     */
    private const val EXTRA_IS_POPUP = "jp.co.renmeto.quiz_kit.intent.is_popup"

    // ===== ポップアップトランジション =====

    /**
     * ポップアップActivity開始（下からスライドイン）
     */
    @JvmStatic
    fun startPopupActivity(activity: Activity, intent: Intent) {
        intent.putExtra(EXTRA_IS_POPUP, true)
        activity.startActivity(intent)
        // The override applies to the transition just requested, so it must follow startActivity
        // directly.
        slideInFromBottom(activity)
    }

    /**
     * ポップアップActivity終了（下へスライドアウト）
     */
    @JvmStatic
    fun finishAndSlideOut(activity: Activity) {
        activity.finish()
        slideOutBottom(activity)
    }

    /**
     * ポップアップとして起動されたIntentかの判定
     */
    @JvmStatic
    fun isPopupIntent(intent: Intent?): Boolean {
        // A null intent or an absent extra both yield false.
        return intent?.getBooleanExtra(EXTRA_IS_POPUP, false) ?: false
    }

    // ===== アニメーション詳細 =====

    /**
     * 下からスライドイン（画面遷移時に使用）
     */
    @JvmStatic
    fun slideInFromBottom(activity: Activity) {
        activity.overridePendingTransition(
            R.anim.apk_slide_from_bottom,
            R.anim.apk_slide_dummy_animation
        )
    }

    /**
     * 下へスライドアウト（画面遷移時に使用）
     */
    @JvmStatic
    fun slideOutBottom(activity: Activity) {
        activity.overridePendingTransition(
            R.anim.apk_slide_dummy_animation,
            R.anim.apk_slide_out_bottom
        )
    }
}
