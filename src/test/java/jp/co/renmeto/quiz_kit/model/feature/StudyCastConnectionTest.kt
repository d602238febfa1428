/*
 * Tests of the StudyCast connection against a local StudyCastServer. The server listens on the
 * port taken from the production API host string and uses the production API key, so the app's
 * requests reach it. A launch URI connects a user key, studied time is sent when the screen stops,
 * the settings switch disconnects, and time that fails to send is left to WorkManager. waitFor
 * alternates looper time with real sleeps, because sending happens off the main thread.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import java.net.URI
import java.time.Duration
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.AndroidStart
import jp.co.renmeto.quiz_kit.view.common.activity.SettingsActivity
import jp.co.renmeto.quiz_kit.view.common.activity.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import studycast.StudyCastServer

// StudyCast: the launch URI connects the user, the time studied reaches the (stand-in) server, turning it off unsynchronises
@RunWith(RobolectricTestRunner::class)
class StudyCastConnectionTest {
    @get:Rule
    val android = AndroidStart()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new test instance per test, so each test gets its own started server, and
     * stop() shuts it down afterwards.
     */
    private val server = StudyCastServer(
        URI(app.getString(R.string.qk_feature_study_cast_connection_production_api_host)).port,
        app.getString(R.string.qk_feature_study_cast_connection_production_api_key)
    ).start()

    @After
    fun stop() = server.stop()

    /**
     * Polls for up to 10 seconds of wall-clock time. Each turn advances the main looper by 100 ms
     * and sleeps 50 ms so background threads can progress. On timeout it returns quietly, leaving
     * the failure to the assertion that follows.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.nanoTime() + 10_000_000_000
        while (!condition() && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    @Test
    fun launchUriConnectsAndStudyTimeReachesTheServerUntilSwitchedOff() {
        val launch = Intent(Intent.ACTION_VIEW, Uri.parse("quizkit-studycast://connect?userKey=user-1"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup()
        // The splash reads the userKey query parameter from the launch URI and sets up the
        // connection.
        val connection = StudyCastConnectionFeature.connection!!
        assertEquals("user-1", connection.userKey)

        Thread.sleep(11_000) // the connection counts wall-clock time, and only more than 10 s
        // Stopping the splash makes the studied span get sent; the server must then hold one entry
        // under the configured category, at least the 11 seconds slept.
        splash.pause().stop()
        waitFor { server.users["user-1"] != null }
        assertEquals(app.getString(R.string.qk_feature_study_cast_connection_category), server.users["user-1"]!!.times.keys.single())
        assertEquals(true, server.users["user-1"]!!.times.values.single() >= 11)

        // the settings switch turns it off
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Idling lets the settings fragment attach before it is looked up in its container.
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.qk_settings_container) as PreferenceFragmentCompat
        // Clicking the switch under the connection's on/off key turns it off; the server then
        // marks the user as unsynchronised and the connection reports itself disconnected.
        fragment.findPreference<SwitchPreference>(connection.sharedPreferencesOnOffKey)!!.performClick()
        waitFor { server.users["user-1"]!!.synchronized.not() }
        assertFalse(server.users["user-1"]!!.synchronized)
        assertFalse(connection.isConnected)
    }

    @Test
    fun studyTimeThatCannotReachTheServerIsSentAgainLater() {
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("quizkit-studycast://connect?userKey=user-2"))).setup()
        // The server is stopped before 12 seconds are added, so the send has to fail.
        server.stop()
        StudyCastConnectionFeature.connection!!.addTime(12, true)

        val works = WorkManager.getInstance(app)
        fun work() = works.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED, WorkInfo.State.SUCCEEDED)).get().singleOrNull()
        // Waits until the work has run at least once or finished; if it is still ENQUEUED after a
        // run, it failed and is waiting to retry.
        waitFor { work()?.let { it.runAttemptCount > 0 || it.state.isFinished } == true }
        assertEquals(WorkInfo.State.ENQUEUED, work()!!.state)
    }
}
