/*
 * Connects review prompts to the quiz lifecycle and opens either the in-app review sheet or the
 * store page. Both automatic triggers depend on the qk_share_enabled resource. The appType flag
 * isRequestReviewOnChallengeResult picks exactly one of them: when it is true, finished challenges
 * are counted after the result interstitial closes; when it is false, the prompter runs when the
 * study screen is created. openInAppReviewDialog runs the Play review flow asynchronously and
 * reports the outcome only through its callback.
 */
package jp.co.renmeto.quiz_kit.external_access

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.fragment.app.FragmentActivity
import app.review.model.ReviewResult
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewManagerFactory
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.external_collaboration.DefaultExternalCollaborator
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import app.review.InAppReviewPrompter
import app.review.ReviewChallengeTracker
import app.util.AppLauncher

class ExternalAccessExternalCollaborator : DefaultExternalCollaborator() {

    /**
     * チャレンジ結果表示後インタースティシャル広告が消えた時に呼ばれる
     */
    override fun onChallengeResultInerstitialDestory(activity: FragmentActivity, challenge: Challenge) {
        // The tracker is reached only when sharing is enabled and this app type asks for a review
        // after challenge results.
        if (activity.resources.getBoolean(R.bool.qk_share_enabled) &&
            AppState.app.appType.isRequestReviewOnChallengeResult) {
            ReviewChallengeTracker.onChallengeFinished(activity, challenge)
        }
    }

    /**
     * 学習画面起動時の処理
     */
    override fun onCreateAtStudy(context: Context, caller: FragmentActivity) {
        // The negated flag keeps this hook and the challenge-result hook from both being active
        // for the same app type.
        if (context.resources.getBoolean(R.bool.qk_share_enabled) &&
            !AppState.app.appType.isRequestReviewOnChallengeResult) {
            InAppReviewPrompter.onAppLaunched(caller)
        }
    }

    /**
     * アプリ内レビューをダイアログ表示
     */
    override fun openInAppReviewDialog(activity: Activity, onInAppReviewDialogCompleted: (ReviewResult) -> Unit) {
        val reviewManager = ReviewManagerFactory.create(activity)
        val request = reviewManager.requestReviewFlow()
        // The listener runs later, when the request task finishes, so this method returns before
        // any result is known.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
                // Success is reported whenever the launch task completes, and that task's own
                // success is not checked.
                flow.addOnCompleteListener {
                    onInAppReviewDialogCompleted(ReviewResult.Success)
                }
            } else {
                val exception = task.exception
                // A ReviewException supplies its errorCode; any other failure, including a null
                // exception, is reported as -1.
                if (exception is ReviewException) {
                    onInAppReviewDialogCompleted(ReviewResult.Error(exception.errorCode))
                } else {
                    onInAppReviewDialogCompleted(ReviewResult.Error(-1))
                }
            }
        }
    }

    /**
     * アプリのレビュー画面を開く
     */
    override fun openReviewDialog(activity: FragmentActivity) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
        val packageManager = activity.packageManager
        val resolveInfos =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                packageManager.queryIntentActivities(intent,
                    PackageManager.ResolveInfoFlags.of(0))
            else
                packageManager.queryIntentActivities(intent, 0)
        // An empty result means no installed activity handles the market URI, so a dialog explains
        // this instead of launching.
        if (resolveInfos.size > 0) {
            AppLauncher.startIntent(activity, intent)
        } else {
            // The message comes from this module's R, and the OK text comes from quiz_kit's R; the
            // null listener makes OK only dismiss the dialog.
            AlertDialog.Builder(activity)
                .setMessage(jp.co.renmeto.quiz_kit.external_access.R.string.qk_review_service_enable_google_play)
                .setPositiveButton(R.string.qk_ok, null)
                .show()
        }
    }
}
