/*
 * Loads an AdMob app-open ad and shows it over the app's current activity, once right after load
 * and again each time the process returns to the foreground. load starts the first fetch with a
 * 7-second timeout, then calls showAdIfAvailable, and finally setLifecycle, which registers
 * activity and process lifecycle observers that track the foreground activity and retry showing. A
 * single cached AppOpenAd is shared with the flags isLoadingAd and isShowingAd. The nested
 * callback clears them, restores the hosting screen's banners and preloads the next ad when the
 * full-screen ad ends. Listener events flow out through the notify methods.
 */
package jp.co.renmeto.app_kit.ad

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

import java.lang.ref.WeakReference
import java.util.Date

import jp.co.renmeto.quiz_kit.ad.AdaptiveListBannerView
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepository
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.view.common.activity.QuizBaseActivity
import jp.co.renmeto.quiz_kit.view.common.activity.ToolbarBannerActivity
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.study.activity.CellStudyActivity

// アプリ起動時に広告表示
class AdMobAdAppOpenAd(
    application: Application,
    override val adSpot: AdSpot,
    private val userDataRepository: UserDataRepository = UserDataRepositoryImpl.shared
) : AdSupplier {
    override var adListener: AdListener? = null

    private val application: Application?

    override var adLoadOrErrorEventOccurred: Boolean = false

    private var appOpenAd: AppOpenAd? = null

    /**
     * Wall-clock milliseconds when appOpenAd was stored; compared against the current time to
     * expire the cached ad after four hours.
     */
    private var loadTime: Long = 0
    /**
     * Blocks overlapping load requests; set before AppOpenAd.load and cleared in both of its
     * callbacks.
     */
    private var isLoadingAd: Boolean = false
    /**
     * True from just before show() until dismissal or show failure; it stops a second show and
     * stops the lifecycle callback from recording activities started while the ad is on screen.
     */
    private var isShowingAd: Boolean = false

    /**
     * Non-null once setLifecycle has run, which makes later calls to setLifecycle return early, so
     * the observers are registered only once per instance.
     */
    private var adMobAdAppOpenAdActivityLifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    /**
     * Bridges AdMob's full-screen events back to the parent: it hides the host activity's banners
     * while the ad is visible and restores them afterwards, then resets the parent's ad state,
     * preloads the next ad and finally runs onFinished.
     */
    private class AppOpenAdFullScreenContentCallback(
        parent: AdMobAdAppOpenAd,
        activity: Activity,
        val onFinished: () -> Unit
    ) : FullScreenContentCallback() {
        private val activity: Activity?
        private val parent: AdMobAdAppOpenAd?
        // フッターバナーの表示・非表示状態
        var footerBannerInvisibleForAppOpenControlling: Boolean = false

        init {
            this.parent = WeakReference(parent).get()
            this.activity = WeakReference(activity).get()
        }

        override fun onAdDismissedFullScreenContent() {
            parent?.appOpenAd = null
            parent?.isShowingAd = false
            // フッターバナーの表示・非表示状態を元に戻す
            if (activity is ToolbarBannerActivity && !footerBannerInvisibleForAppOpenControlling) {
                activity.setAdViewEnabled(true)
            }

            if (activity is QuizBaseActivity) {
                activity.setAdViewEnabled(true)
            }

            if (activity is CellStudyActivity) {
                activity.topBannerView?.setAdViewVisibility(View.VISIBLE)
                activity.bottomBannerView?.setAdViewVisibility(View.VISIBLE)
                activity.middleBannerView?.setAdViewVisibility(View.VISIBLE)
            }

            if (activity is BaseChallengeActivity) {
                activity.adView?.visibility = View.VISIBLE
            }

            parent?.notifyOnAdClosed()

            // 全画面広告終了時に、次の全画面広告を事前読み込み
            parent?.loadAd {}

            onFinished()
        }

        /**
         * On a failed show the used ad is discarded as on dismissal, but the failure is reported
         * through the load-failure event and banners are left untouched because they were never
         * hidden.
         */
        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            parent?.appOpenAd = null
            parent?.isShowingAd = false
            parent?.notifyOnAdFailedToLoad(adError.code, "${adError.domain}/${adError.message}")

            // 全画面広告終了時に、次の全画面広告を事前読み込み
            parent?.loadAd {}

            onFinished()
        }

        override fun onAdShowedFullScreenContent() {
            // フッターバナーの表示・非表示状態を確認及び非表示化
            if (activity is ToolbarBannerActivity) {
                // Remembers whether the footer banner was already disabled before the ad; if it
                // was, dismissal leaves it disabled instead of turning it on.
                footerBannerInvisibleForAppOpenControlling = !activity.adViewEnabled
                activity.setAdViewEnabled(false)
            }

            if (activity is QuizBaseActivity) {
                activity.setAdViewEnabled(false)
            }

            if (activity is CellStudyActivity) {
                activity.topBannerView?.setAdViewVisibility(View.INVISIBLE)
                activity.bottomBannerView?.setAdViewVisibility(View.INVISIBLE)
                activity.middleBannerView?.setAdViewVisibility(View.INVISIBLE)
            }

            if (activity is BaseChallengeActivity) {
                activity.adView?.visibility = View.INVISIBLE
            }

            parent?.notifyOnAdOpened()
        }
    }

    init {
        this.application = WeakReference(application).get()
    }

    /**
     * A cached ad counts only while it is under four hours old; an expired ad makes
     * showAdIfAvailable start a fresh load instead of showing.
     */
    private fun isAdAvailable(): Boolean = appOpenAd != null && wasLoadTimeLessThanNHoursAgo()

    private fun loadAd(onFinished: () -> Unit) {
        // Returning early still calls onFinished, so callers such as load continue their chain
        // even when no new request is made.
        if (isLoadingAd || isAdAvailable()) {
            onFinished()
            return
        }

        isLoadingAd = true
        application?.let {
            AppOpenAd.load(
                it,
                adSpot.environmentalSpotID,
                AdMobAdNetwork.buildRequest(),
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        appOpenAd = ad
                        isLoadingAd = false
                        // Stamps the time that wasLoadTimeLessThanNHoursAgo measures from.
                        loadTime = Date().time
                        notifyOnAdLoaded()
                        onFinished()
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        isLoadingAd = false
                        notifyOnAdFailedToLoad(loadAdError.code, loadAdError.toString())
                        onFinished()
                    }
                }
            )
        }
    }

    private fun setLifecycle() {
        if (adMobAdAppOpenAdActivityLifecycleCallbacks != null) {
            return
        }

        // Captured by both observers below: the activity callback writes it, and the process
        // observer reads it as the target for the foreground ad.
        var adOpenActivity: Activity? = null

        val activityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { }
            override fun onActivityDestroyed(activity: Activity) { }
            override fun onActivityPaused(activity: Activity) { }
            override fun onActivityResumed(activity: Activity) { }
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }
            override fun onActivityStarted(activity: Activity) {
                // 広告表示中でなければ、前面に来たアクティビティを表示先として記録
                if (!isShowingAd) {
                    adOpenActivity = activity
                }
            }

            override fun onActivityStopped(activity: Activity) { }
        }
        application?.registerActivityLifecycleCallbacks(activityLifecycleCallbacks)
        adMobAdAppOpenAdActivityLifecycleCallbacks = activityLifecycleCallbacks

        ProcessLifecycleOwner.get().lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                // Runs when the app process moves to the foreground, so returning from the
                // background tries to show the cached ad over the last recorded activity; nothing
                // happens before any activity has been recorded.
                override fun onStart(owner: LifecycleOwner) {
                    adOpenActivity?.let { activity ->
                        // 広告OFFなら処理しない
                        if (userDataRepository.isEnableAdFree) {
                            return
                        }

                        showAdIfAvailable(activity) { }
                    }
                }
            })
    }

    /**
     * Checks run in a fixed order: already showing, no fresh ad (which starts a load), global
     * suppression, then the one-shot skip flag. Every early exit calls onFinished, while a real
     * show defers onFinished to the full-screen callback's dismiss or failure.
     */
    internal fun showAdIfAvailable(activity: Activity, onFinished: () -> Unit) {
        if (isShowingAd) {
            onFinished()
            return
        }

        if (!isAdAvailable()) {
            loadAd {}
            onFinished()
            return
        }

        // 抑制されていた場合は処理しない
        if (AdNetwork.suppressAppOpenAd) {
            onFinished()
            return
        }

        // 広告スキップフラグが on の場合は、フラグをoffして処理しない（1度目は表示しない）
        if (AdNetwork.passingAppOpenAd) {
            AdNetwork.passingAppOpenAd = false
            onFinished()
            return
        }

        val fullScreenContentCallback =
            AppOpenAdFullScreenContentCallback(
                this@AdMobAdAppOpenAd, activity, onFinished
            )

        appOpenAd?.let {
            it.fullScreenContentCallback = fullScreenContentCallback
            // Set before show() so that any activity started while the ad is being shown is not
            // recorded as the next target by onActivityStarted.
            isShowingAd = true
            it.show(activity)
        }
    }

    private fun wasLoadTimeLessThanNHoursAgo(): Boolean {
        val dateDifference = Date().time - loadTime
        val numMilliSecondsPerHour: Long = 3600000
        // Four hours is 14,400,000 ms: an ad loaded at time t is still usable at t + 14,399,999
        // and expired at t + 14,400,000.
        return dateDifference < (numMilliSecondsPerHour * 4)
    }

    /**
     * Clears any cached ad and the event flag, then races the load against TIMEOUT_INTERVAL on the
     * main thread.
     */
    override fun load(activity: Activity) {
        appOpenAd = null
        adLoadOrErrorEventOccurred = false
        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable {
            // Show ad failed to load でタイムアウトの文字列をセットしておくことで、
            // 今回とは違うイベントを発火させることで判別可能となる
            AdNetwork.passingAppOpenAd = true
            // If loading takes over 7000 ms, the caller gets a Timeout failure and
            // passingAppOpenAd is set. When the ad arrives later, showAdIfAvailable clears the
            // flag and skips showing it that once instead of popping it up late. The lifecycle
            // observers still get registered here.
            notifyOnAdFailedToLoad(0, "Timeout")
            setLifecycle()
        }
        handler.postDelayed(runnable, TIMEOUT_INTERVAL)

        loadAd {
            // ロード完了後にタイムアウトタスクを削除
            handler.removeCallbacks(runnable)

            // Lifecycle observers are registered only after this first show attempt finishes, so
            // foreground-return shows begin after the launch ad has been dismissed or skipped.
            showAdIfAvailable(activity) {
                setLifecycle()
            }
        }
    }

    /**
     * These per-activity hooks do nothing; showing is driven by the process and activity lifecycle
     * observers registered in setLifecycle.
     */
    override fun onResume(activity: Activity) { }
    override fun onStart(activity: Activity) { }
    override fun onStop(activity: Activity) { }
    override fun onPause(activity: Activity) { }
    override fun onDestroy(activity: Activity) { }

    fun notifyOnAdClosed(){
        adListener?.onAdClosed()
    }
    /**
     * Both load outcomes set adLoadOrErrorEventOccurred, which load resets to false, so it tells
     * whether the current attempt has finished either way.
     */
    fun notifyOnAdFailedToLoad(errorCode: Int, errorDescription: String){
        adLoadOrErrorEventOccurred = true
        adListener?.onAdFailedToLoad(errorCode, errorDescription)
    }

    fun notifyOnAdLoaded(){
        adLoadOrErrorEventOccurred = true
        adListener?.onAdLoaded()
    }

    fun notifyOnAdOpened(){
        adListener?.onAdOpened()
    }

    companion object {
        /**
         * Milliseconds load waits before reporting a Timeout failure.
         */
        const val TIMEOUT_INTERVAL: Long = 7000
    }
}
