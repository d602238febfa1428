/*
 * Declares hooks called at app init, on the splash and study screens, after a challenge result and
 * its interstitial, at exit, and on activity start, resume and pause.
 */
package app.review.model

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge

/**
 * 外部連携（レビュー依頼・他アプリ紹介など）がアプリの節目で呼ばれる口
 */
interface LifecycleCallbacks {
    fun init(context: Context)
    fun onCreateAtSplash(context: Context, caller: FragmentActivity)
    fun onCreateAtStudy(context: Context, caller: FragmentActivity)
    fun onChallengeResult(context: Context, challenge: Challenge)
    fun onChallengeResultInerstitialDestory(activity: FragmentActivity, challenge: Challenge)
    fun finish(context: Context)
    fun openMoreApplications(context: Context)
    /**
     * The outcome of the in-app review is passed back to the caller as a ReviewResult.
     */
    fun openInAppReviewDialog(activity: Activity, onInAppReviewDialogCompleted: (ReviewResult) -> Unit)
    fun openReviewDialog(activity: FragmentActivity)
    fun onStart(caller: Activity)
    fun onResume(caller: Activity)
    fun onPause(caller: Activity)
}
