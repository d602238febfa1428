/*
 * Shows a splash screen that records launch-intent data, optionally refreshes remote ids, then
 * either shows an app-open or splash interstitial ad or waits one second before opening the study
 * screen. onCreate starts a main-dispatcher coroutine that picks between loadAd and a delayed
 * goToStudy. The ad listener's failure and close callbacks call releaseAd and then goToStudy,
 * while onPause can call releaseAd and then finish. adSupplier is the shared state: loadAd sets it
 * and releaseAd clears it, so ad-related checks elsewhere test it for null.
 */
package jp.co.renmeto.quiz_kit.view.common.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import app.util.AppLauncher
import jp.co.renmeto.app_kit.ad.AdActivity
import jp.co.renmeto.app_kit.ad.AdListener
import jp.co.renmeto.app_kit.ad.AdSupplier
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.local_notification.NotificationActionHandler
import jp.co.renmeto.quiz_kit.model.feature.StudyCastConnectionFeature
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : AdActivity() {
    private val scope = CoroutineScope(Dispatchers.Main)
    private var adSupplier: AdSupplier? = null
    /**
     * Cleared when the launch intent carried new StudyCast connection info, which skips any ad and
     * goes to the study screen after the fixed delay.
     */
    private var allowNavigation = true

    private fun loadAd() {
        // The app-open ad wins whenever its spot is enabled; otherwise a splash interstitial
        // service is created, and either path may yield null.
        adSupplier = if (AppState.adManager.appOpenAdSpot.enabled) {
            AppState.adManager.appOpenAd
        } else {
            AppState.adManager.splashInterstitialAdSpot.createAdService(this)
        }
        // With no supplier there is nothing to wait for, so navigation happens at once.
        if (adSupplier == null) {
            goToStudy()
            return
        }
        adSupplier?.adListener = object : AdListener {
            override fun onAdLoaded() {
            }

            override fun onAdFailedToLoad(errorCode: Int, errorDescription: String) {
                releaseAd()
                goToStudy()
            }

            override fun onAdOpened() {
                // Only the interstitial path replaces the splash layout with a black view when the
                // ad opens.
                if (!AppState.adManager.appOpenAdSpot.enabled) {
                    setBlackBackground()
                }
                setLoadingVisibility(View.INVISIBLE)
            }

            override fun onAdClosed() {
                releaseAd()
                goToStudy()
            }
        }
        // The listener is attached before load so any callback fired during loading reaches it.
        adSupplier?.load(this)
    }

    private fun releaseAd() {
        // The null check makes repeated calls harmless, e.g. onPause arriving after onAdClosed
        // already released the ad.
        if (adSupplier == null) return
        // Clearing the listener first means later callbacks from the service can no longer reach
        // this activity's navigation code.
        adSupplier?.adListener = null
        adSupplier?.onDestroy(this)
        adSupplier = null
    }

    private fun setBlackBackground() {
        val bg = View(this)
        bg.setBackgroundColor(Color.BLACK)
        setContentView(bg, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun setLoadingVisibility(visibility: Int) {
        findViewById<View>(R.id.qk_splash_loading)?.let { it.visibility = visibility }
        findViewById<View>(R.id.qk_splash_progress)?.let { it.visibility = visibility }
    }

    private fun showVersionName() {
        val splashLabelTextView = findViewById<TextView>(R.id.qk_splash_version_name)
        splashLabelTextView.text = AppState.app.getHumanReadbleVersionName(this, "Version")
    }

    private fun goToStudy() {
        // The splash content is blacked out before the study activity starts, and finish is posted
        // 1 ms later on the main looper so it runs after startActivity has returned.
        setBlackBackground()
        val intent = Intent(application, AppState.app.appType.studyActivityClass())
        startActivity(intent)
        Handler(Looper.getMainLooper()).postDelayed({ finish() }, 1L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.qk_splash)

        if (AppLauncher.isChromeOs()) {
            ScreenMetrics.init(this)
        }

        NotificationActionHandler.storePendingFromIntent(intent)
        QuizApplication.shared.setPushNotification(this, intent)
        QuizApplication.shared.localNotificationService.onApplicationStart(this)

        // When new connection info is set from the intent, allowNavigation is turned off for the
        // coroutine check below.
        if (StudyCastConnectionFeature.enabled(this)) {
            StudyCastConnectionFeature.setStudyConnectionInfoFromLaunchIntent(intent)
            if (StudyCastConnectionFeature.newConnectionInfoSet) {
                allowNavigation = false
            }
        }

        showVersionName()
        setLoadingVisibility(View.VISIBLE)

        // The scope uses Dispatchers.Main, so the withContext(Dispatchers.Main) below keeps
        // running on the main thread.
        scope.launch {
            setLoadingVisibility(View.VISIBLE)

            val idService = QuizApplication.shared.idService
            if (idService.isCallFetchRemote()) {
                idService.fetchRemote(this@SplashActivity)
            }

            // An ad is attempted only when navigation is allowed and at least one of the two spots
            // is ad-enabled; otherwise the screen waits 1000 ms.
            if (allowNavigation
                && (AppState.adManager.appOpenAdSpot.adEnabled
                    || AppState.adManager.splashInterstitialAdSpot.adEnabled)
            ) {
                loadAd()
            } else {
                delay(1000)
                withContext(Dispatchers.Main) {
                    goToStudy()
                }
            }
        }

        QuizApplication.shared.externalCollaborator.onCreateAtSplash(applicationContext, this)
    }

    public override fun onPause() {
        adSupplier?.onPause(this)
        // If the user leaves before the ad either loaded or failed, the ad is dropped and the
        // splash finishes without opening the study screen.
        if (adSupplier != null && !adSupplier!!.adLoadOrErrorEventOccurred) {
            releaseAd()
            finish()
        }
        super.onPause()
    }
}
