/*
 * Gives a base LifecycleCallbacks in which every hook is an empty body, so subclasses override
 * only the events they need. The only working behaviour is opening "more apps" links. Both public
 * entry points pass a flag to openMoreApps. That method picks one of two string resources and
 * hands the URL to AppLauncher.
 */
package jp.co.renmeto.quiz_kit.external_collaboration

import android.app.Activity
import android.content.Context
import app.review.model.LifecycleCallbacks
import app.review.model.ReviewResult
import app.util.AppLauncher
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge

open class DefaultExternalCollaborator : LifecycleCallbacks {

    /**
     * No setup is done here; subclasses that need initialisation override this.
     */
    override fun init(context: Context) {
    }

    /**
     * スプラッシュ画面起動時の処理
     */
    override fun onCreateAtSplash(context: Context, caller: FragmentActivity) {
    }

    /**
     * 学習画面起動時の処理
     */
    override fun onCreateAtStudy(context: Context, caller: FragmentActivity) {
    }

    /**
     * チャレンジが終了した時
     */
    override fun onChallengeResult(context: Context, challenge: Challenge) {
    }

    /**
     * チャレンジ結果表示後インタースティシャル広告が消えた時に呼ばれる
     */
    override fun onChallengeResultInerstitialDestory(activity: FragmentActivity, challenge: Challenge) {
    }

    /**
     * 終了
     */
    override fun finish(context: Context) {}

    /**
     * 他アプリの一覧を開く
     */
    override fun openMoreApplications(context: Context) {
        // false selects qk_more_apps_url, the list link.
        openMoreApps(context, false)
    }

    /**
     * 他アプリを開く
     */
    open fun openMoreApplication(context: Context) {
        // true selects qk_more_app_url, the single-app link.
        openMoreApps(context, true)
    }

    fun openMoreApps(context: Context, isApp: Boolean) {
        val url = context.getString(if (isApp) R.string.qk_more_app_url else R.string.qk_more_apps_url)
        // A blank resource value ends the call without launching anything.
        if (url.isBlank()) return
        AppLauncher.openUrl(context, url, false, true)
    }

    /**
     * アプリ内レビューをダイアログ表示
     */
    override fun openInAppReviewDialog(activity: Activity, onInAppReviewDialogCompleted: (ReviewResult) -> Unit) {
        
    }

    /**
     * アプリのレビュー画面を開く
     */
    override fun openReviewDialog(activity: FragmentActivity) {
        
    }

    /**
     * The activity lifecycle hooks below are empty and exist only so subclasses can override them.
     */
    override fun onStart(caller: Activity) {}

    override fun onResume(caller: Activity) {}

    override fun onPause(caller: Activity) {}
}
