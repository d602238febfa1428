/*
 * Decides when to ask for an in-app review and records the outcome. onAppLaunched raises a launch
 * counter kept in default shared preferences and prompts only when the count reaches exactly 2.
 * requestReview can also be called directly with a label, which becomes part of the tracked page
 * name. The dialog opens through the application's externalCollaborator, and its callback sends
 * the result to tracking.
 */
package app.review

import android.app.Activity
import android.content.Context
import androidx.preference.PreferenceManager
import app.review.model.ReviewResult
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.QuizApplication

object InAppReviewPrompter {
    // 利用回数を取得
    private fun getUseCount(context: Context) : Int {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("review_service_use_count", 0)
    }

    // 「アプリ使用回数」をインクリメント
    private fun incrementUseCount(context: Context) : Int {
        // A fresh install reads 0, so the first launch stores 1.
        val useCount = getUseCount(context) + 1

        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        editor.putInt("review_service_use_count", useCount)
        // apply writes in the background, and the returned count comes from memory.
        editor.apply()

        return useCount
    }

    // 「2回目起動」か否かを判断
    private fun isSecondLaunch(launchCount: Int) : Boolean {
        // Only the value 2 matches, so later launches never prompt from here.
        return launchCount == 2
    }

    // レビューダイアログの結果を記録
    private fun trackReviewResult(activity: Activity, at: String, result: ReviewResult) {
        // Results other than Success are written with the string template, for example "error/"
        // followed by the result's toString.
        val resultStr = if (result is ReviewResult.Success) "success" else "error/$result"
        AppState.tracker.trackPage(activity, "in_app_review/$at", resultStr)
    }

    // アプリ起動時に呼ぶ（2回目判定）
    fun onAppLaunched(activity: Activity) {
        if (isSecondLaunch(incrementUseCount(activity))) requestReview(activity, "app_launched")
    }

    // レビューダイアログを表示
    fun requestReview(activity: Activity, at: String) {
        // ダイアログを開き、結果を記録
        val client = QuizApplication.shared.externalCollaborator
        client.openInAppReviewDialog(activity) {
            trackReviewResult(activity, at, it)
        }
    }
}
