/*
 * Tests of the app's ad flows with ads switched on: the splash ad, banner and house-ad cells, the
 * wall ad between challenges, and the reward movie that shows an answer. Splash timing is measured
 * on the main looper's clock by running one task at a time until the splash starts the next
 * activity. Purchases are cleared after each test, because a restored purchase turns ads off for
 * later tests. The AndroidStart rule provides the startup singletons the app's start needs.
 */
package jp.co.renmeto.quiz_kit.ad

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import jp.co.renmeto.app_kit.ad.AdActivity
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.clearPurchases
import jp.co.renmeto.quiz_kit.launch
import jp.co.renmeto.quiz_kit.model.usecase.BillingUseCaseImpl
import jp.co.renmeto.quiz_kit.service.common.ActionWithWallAd
import jp.co.renmeto.quiz_kit.AndroidStart
import jp.co.renmeto.quiz_kit.view.common.activity.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

// The ad flows the app rests on, with the app's own ad manager (ads on) over the SDK stand-in
@RunWith(RobolectricTestRunner::class)
class AdFlowsTest {
    @get:Rule
    val android = AndroidStart()
    /**
     * This is the shadow of the main looper, used for both timing and idling.
     */
    private val looper = shadowOf(Looper.getMainLooper())

    @After
    fun clearStore() = clearPurchases()

    /**
     * Starts the launcher's splash and runs it until it starts the first menu; also gives how long the splash
     * waited on the looper's clock: at once when its ad closes, a second when it has no ad, 7 s when the ad times out.
     */
    private fun splashToFirstMenu(): Pair<Activity, Long> {
        // The clock only moves as the looper runs its tasks, so the difference below measures the
        // looper time the splash used.
        val start = SystemClock.uptimeMillis()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Running one task at a time stops the clock right where the splash starts the menu,
        // rather than after later tasks. For example, an ad that closes at once gives well under
        // 1000 ms.
        while (shadowOf(splash).peekNextStartedActivity() == null) looper.runOneTask()
        val waited = SystemClock.uptimeMillis() - start
        val next = shadowOf(splash).nextStartedActivity
        val type = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        val menu = Robolectric.buildActivity(type, next).setup().get()
        // idle runs the tasks now due, so the menu's banner and cells are in place before the
        // assertions.
        looper.idle()
        return menu to waited
    }

    /**
     * Collects every TextView, shown or not, which is why the ad-free test can assert that none
     * has a house-ad title.
     */
    private fun texts(view: View): List<TextView> = when (view) {
        is TextView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The lines of text the view draws. */
    private fun drawnText(view: View): List<String> {
        // The bitmap takes the view's laid-out size, so the view must have a nonzero width and
        // height. The canvas shadow records each drawText call, and those calls become the lines
        // returned.
        val canvas = Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888))
        view.draw(canvas)
        val drawn = shadowOf(canvas)
        return (0 until drawn.textHistoryCount).map { drawn.getDrawnTextEvent(it).text }
    }

    /**
     * Recomputed from the resource array on every read; the `!!` fails if any entry cannot be made
     * into a house ad.
     */
    private val houseAdTitles: List<String>
        get() = RuntimeEnvironment.getApplication().let { app ->
            app.resources.getStringArray(R.array.qk_feature_house_ad).map { AppHouseAd.createFrom(app, it)!!.getTitle(true) }
        }

    /**
     * The banner is the footer's first child, or null when the footer is empty, which is what the
     * ad-free test expects.
     */
    private fun footerBanner(menu: Activity): View? = menu.findViewById<ViewGroup>(R.id.qk_footer).getChildAt(0)

    @Test
    @Config(qualifiers = "h2000dp") // the sample's courses come before the house-ad cell
    fun splashAdThenTheFirstMenuWithItsBannerAndAHouseAdOpeningItsStorePage() {
        val (menu, waited) = splashToFirstMenu()
        assertTrue("the splash went on when its ad closed", waited < 1000)
        assertEquals("DrillStudyAppActivity", menu.javaClass.simpleName)
        assertTrue(footerBanner(menu)!!.let { it.visibility == View.VISIBLE && it.height > 0 })

        var cell: View = texts(menu.window.decorView).first { it.text.toString() in houseAdTitles }
        while (!cell.hasOnClickListeners()) cell = cell.parent as View
        cell.performClick()
        val intent = shadowOf(menu).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Clicking the house-ad cell must open a view intent to the store page of an app in the
        // same package family.
        assertTrue(intent.data.toString().startsWith("https://play.google.com/store/apps/details?id=jp.co.renmeto."))
    }

    @Test
    fun aRestoredAdFreePurchaseTurnsTheAdsOff() {
        val time = System.currentTimeMillis()
        // A subscription purchase dated now is put on the billing client. restore reads it, and
        // idle lets its callbacks finish before the splash runs.
        BillingClient.purchases += Purchase("GPA.1", listOf("subscription.honkiplansilver"), "jp.co.renmeto.quiz_kit", time, "token")
        BillingUseCaseImpl.shared.restore { }
        looper.idle()

        val (menu, waited) = splashToFirstMenu()
        // Between 1000 and 7000 ms means the splash used its plain one-second pause: there was no
        // ad to close early and none to time out.
        assertTrue("no splash ad: the plain pause", waited in 1000L until 7000L)
        assertNull(footerBanner(menu))
        assertTrue(texts(menu.window.decorView).none { it.text.toString() in houseAdTitles })
    }

    @Test
    fun wallAdOpensBeforeTheNextChallengeThenEveryThirdTime() {
        val activity = Robolectric.buildActivity(AdActivity::class.java).setup().get()
        val executor = AppState.adManager.nextWallAction.createExecutor()
        val events = mutableListOf<String>()
        val action = object : ActionWithWallAd.AdEventAction {
            override fun onNoAdAction() { events += "next" }
            override fun onAdOpened() { events += "ad" }
        }
        // Each round loads and then shows, idling in between. The recorded sequence ad, next,
        // next, ad shows an ad the first time and then on every third call.
        repeat(4) {
            executor.loadAdIfMet(activity)
            ShadowLooper.idleMainLooper()
            executor.showAdWithAction(action)
            ShadowLooper.idleMainLooper()
        }
        assertEquals(listOf("ad", "next", "next", "ad"), events)
    }

    @Test
    @Config(qualifiers = "h2000dp") // room for the question text above the choices
    fun rewardAnswerButtonShowsTheAnswerOnceTheMovieIsWatched() {
        // The first quiz of c_words_mc, settled three seconds per step so the question is laid out
        // before the description is drawn.
        val activity = launch(AppState.model.findQuizCategoryByID("c_words_mc")!!.quizzes.get(0)!!, 3)
        val answer = activity.challenge.currentQuestion.answer
        val description = activity.findViewById<View>(R.id.qk_challenge_question_description)

        activity.findViewById<View>(R.id.qk_challenge_question_answer_button).performClick()
        val menu = ShadowDialog.getLatestDialog() as AlertDialog
        val items = (0 until menu.listView.count).map { menu.listView.adapter.getItem(it).toString() }
        // The item is found by its label, not its position, among the dialog's choices.
        shadowOf(menu).clickOnItem(items.indexOf(activity.getString(R.string.qk_challenge_answer_hatena_with_movie_reward)))
        // While the movie plays the answer is not drawn; after the looper idles it appears in the
        // description.
        assertTrue("the movie is playing", answer !in drawnText(description))
        looper.idle()
        assertTrue(answer in drawnText(description))
    }
}
