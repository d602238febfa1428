/*
 * Tests that start from the app's launcher intent and follow each activity the app starts, so each
 * lands on the screen a user would reach. Navigation finds text views by their text, scrolling the
 * first list to its end when the text is off screen, and clicks the nearest ancestor that has a
 * listener. The AndroidStart rule runs the app's startup provider before each test and clears the
 * androidx singletons after it. FeatureSwitches.on is emptied before each test, so only the player
 * test enables its feature. The config also installs shadows for FeatureSwitches and the
 * MediaSessionHost session, controller and transport controls.
 */
package jp.co.renmeto.quiz_kit

import android.app.Activity
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.session.MediaSession
import android.support.v4.media.MediaMetadataCompat
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.media.MediaBrowserServiceCompat
import intents.QuizIntentReader
import jp.co.renmeto.quiz_kit.view.question.activity.QuizChallengeActivity
import jp.co.valmera.appkit.music.MediaSessionHost
import jp.co.valmera.appkit.music.managers.MusicResourceManager
import jp.co.valmera.appkit.music.services.MusicBrowserService
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

/**
 * From the app's start: the question player, a reminder notification's tap and a push alert.
 * Its own sandbox (instrumentedPackages): app singletons keep the first Resources, whose shadow must be FeatureSwitches.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["jp.co.valmera.quiz_kit"],
    shadows = [FeatureSwitches::class, MediaSessionHost.HostMediaSession::class, MediaSessionHost.HostMediaController::class, MediaSessionHost.HostTransportControls::class]
)
class NotifyAndPlayerTest {
    @get:Rule
    val android = AndroidStart()
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Each activity built through start is kept here; the reminder test tears down the last one.
     */
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /**
     * FeatureSwitches.on is shared across tests in this sandbox, so a flag set by one test would
     * otherwise stay on for the next.
     */
    @Before
    fun reset() { FeatureSwitches.on = emptySet() }

    /**
     * The intent is used as given, so it must name a component; the class is loaded from that
     * name.
     */
    private fun start(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers.add(controller)
        settle()
        return controller.get()
    }

    /** Follows the activities the app starts from [activity]. */
    private fun routeFrom(activity: Activity): Activity =
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }
            ?.let { routeFrom(start(it)) } ?: activity

    private fun launch(intent: Intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!) = routeFrom(start(intent))

    /**
     * Depth-first search that returns the first view of the type, checking the view itself before
     * its children.
     */
    private fun <T : View> first(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { first(view.getChildAt(it), type) }
        else -> null
    }

    /**
     * If the text is not in the view tree, the first list view is scrolled to its last item and
     * settled, and the search runs again. It does not settle after the click; tap does that.
     */
    private fun click(activity: Activity, text: String) {
        val root = activity.window.decorView
        var view = find(root, text) ?: first(root, AbsListView::class.java)?.let { it.setSelection(it.count - 1); settle(); find(root, text) }
            ?: error("no \"$text\" on ${activity.javaClass.simpleName}")
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    /**
     * Clicks, settles, then follows any activities the click started; it returns the same activity
     * when none was started.
     */
    private fun tap(activity: Activity, text: String): Activity = click(activity, text).let { settle(); routeFrom(activity) }

    @Test
    fun thePlayerItemPlaysTheCategorysQuestionsAndAMediaButtonSkips() {
        FeatureSwitches.on = setOf(R.bool.qk_feature_question_player_enabled)
        // Clearing sessionActivityClass first means the check below proves the player set it to
        // the list's class.
        MusicResourceManager.sessionActivityClass = null
        var list = launch()
        // Three taps lead from the launch screen down to the list that has the player item.
        for (text in listOf("Basic course", "Words", "Word sounds")) list = tap(list, text)
        click(list, list.getString(R.string.qk_question_player_kikinagashi))

        // Android creates the service the player binds to, with the queue the item has just set.
        val service = Robolectric.buildService(MusicBrowserService::class.java).get().apply { onCreate() }
        MediaSessionHost.session = service.mSession.mediaSession as MediaSession
        // The bind shadow returns this service's binder for its component, so the player's
        // connection reaches the same service and session that the assertions read.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicBrowserService::class.java), service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        val session = service.mSession.controller
        fun playing() = session.metadata?.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)
        settle()
        // The queue holds the three items in order, and the first one is the one playing.
        assertEquals(listOf("konnichiwa", "arigatou", "oyasumi"), service.musicResourceManager.queueItems.map { it.description.title.toString() })
        assertEquals("c_words_player_1", playing())
        assertEquals(list.javaClass, MusicResourceManager.sessionActivityClass)

        // A headset's NEXT button: the media-button broadcast reaches the session.
        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.packageName)
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT)))
        settle()
        assertEquals("c_words_player_2", playing())
    }

    @Test
    fun aReminderTapOpensTheQuizItNamesThroughTheSplash() {
        val top = launch()
        // The launched top activity is taken through pause, stop and destroy before the next
        // scheduled alarm is read.
        controllers.last().pause().stop().destroy()
        val alarm = shadowOf(top.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        // Firing the alarm's PendingIntent must post exactly one notification, which single()
        // enforces.
        alarm.operation!!.send()
        settle()
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()

        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals("SplashActivity", tap.component!!.shortClassName.substringAfterLast('.'))
        // The tap intent goes through the splash, and routing ends on the challenge for the quiz
        // and category ids carried in its extras.
        val challenge = launch(tap)
        assertEquals(QuizChallengeActivity::class.java, challenge.javaClass)
        val quiz = QuizIntentReader.read(challenge, challenge.intent)
        assertEquals(tap.getStringExtra("LOCAL_NOTIFICATION_INFO_INTENT_QUIZ_ID"), quiz.id)
        assertEquals(tap.getStringExtra("LOCAL_NOTIFICATION_INFO_INTENT_QUIZ_CATEGORY_ID"), quiz.quizCategory.id)
    }

    @Test
    fun aPushAlertIsShownOnTheStudyScreen() {
        // The launcher intent gets the extras alert, t and m; the study screen must show a dialog
        // whose title is t and whose message is m.
        val push = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .putExtra("alert", "true").putExtra("t", "News").putExtra("m", "A new course is out")
        val study = launch(push)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("DrillStudyAppActivity", study.javaClass.simpleName)
        assertEquals("A new course is out", shadowOf(dialog).message)
        assertEquals("News", shadowOf(dialog).title)
    }
}
