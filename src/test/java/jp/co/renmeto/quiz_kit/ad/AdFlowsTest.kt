package jp.co.renmeto.quiz_kit.ad

import android.content.Intent
import android.widget.ImageButton
import jp.co.renmeto.app_kit.ad.AdActivity
import jp.co.renmeto.app_kit.ad.AdListener
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.service.common.ActionWithWallAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

// The ad flows the app rests on, with the app's own ad manager (ads on) over the SDK stand-in
@RunWith(RobolectricTestRunner::class)
class AdFlowsTest {
    private val activity = Robolectric.buildActivity(AdActivity::class.java).setup().get()

    @Test
    fun wallAdOpensBeforeTheNextChallengeThenEveryThirdTime() {
        val executor = AppState.adManager.nextWallAction.createExecutor()
        val events = mutableListOf<String>()
        val action = object : ActionWithWallAd.AdEventAction {
            override fun onNoAdAction() { events += "next" }
            override fun onAdOpened() { events += "ad" }
        }
        repeat(4) {
            executor.loadAdIfMet(activity)
            ShadowLooper.idleMainLooper()
            executor.showAdWithAction(action)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(listOf("ad", "next", "next", "ad"), events)
    }

    @Test
    fun movieRewardIsEarnedBeforeTheAdCloses() {
        val reward = AppState.adManager.movieRewardAdSpot.createAdService(activity)
        val events = mutableListOf<String>()
        reward.adListener = object : AdListener {
            override fun onAdCompleted() { events += "reward" }
            override fun onAdClosed() { events += "closed" }
        }
        reward.load(activity)
        ShadowLooper.idleMainLooper()
        reward.show()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("reward", "closed"), events)
    }

    @Test
    fun houseAdClickOpensItsStorePage() {
        val banner = AppState.adManager.moreAppsBannerAdSpot.createAdView(activity)
        banner.load(activity)
        (banner.getChildAt(0) as ImageButton).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertTrue(intent.data.toString().startsWith("https://play.google.com/store/apps/details?id=jp.co.renmeto."))
    }
}
