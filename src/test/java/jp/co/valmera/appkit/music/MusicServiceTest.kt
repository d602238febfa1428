/*
 * Robolectric tests for MusicBrowserService and its MusicService client, run with the
 * MediaSessionHost shadows so that controller commands reach the service's session. connect()
 * builds the service, hands its framework session to the host, routes binding to it and waits for
 * the client's controller. Tests then drive playback through that controller and watch the
 * notification and the service's stop state. Callbacks arrive as posted messages, so idleUntil
 * advances the main looper in small steps.
 */
package jp.co.valmera.appkit.music

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.media.session.MediaSession
import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import androidx.media.MediaBrowserServiceCompat
import java.time.Duration
import jp.co.renmeto.quiz_kit.R
import jp.co.valmera.appkit.music.managers.MusicResourceManager
import jp.co.valmera.appkit.music.models.MusicModel
import jp.co.valmera.appkit.music.services.MusicBrowserService
import jp.co.valmera.appkit.music.services.MusicService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [MediaSessionHost.HostMediaSession::class, MediaSessionHost.HostMediaController::class, MediaSessionHost.HostTransportControls::class]
)
class MusicServiceTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Counts onError calls. JUnit makes a new instance for each test, so every test starts at
     * zero.
     */
    private var errors = 0

    @Before
    fun setUp() {
        // Two playable models, q0 and q1, built from raw resources of the quiz kit.
        MusicResourceManager.musicModels = listOf(R.raw.qk_app_button, R.raw.qk_challenge_hint).mapIndexed { i, res ->
            MusicModel().apply { mediaId = "q$i"; title = "Question $i"; mediaResourceId = res }
        }
        MusicResourceManager.sessionActivityClass = Activity::class.java
    }

    /** Starts the service as Android would for a bound MediaBrowser client and connects the app's MusicService. */
    private fun connect(): Pair<MusicBrowserService, MediaControllerCompat?> {
        val service = Robolectric.buildService(MusicBrowserService::class.java).create().get()
        // Must be set before the client connects, because every shadowed controller call
        // dispatches to this session.
        MediaSessionHost.session = service.mSession.mediaSession as MediaSession
        // Makes the client's bind to MusicBrowserService receive this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicBrowserService::class.java),
            service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        var connected: MediaControllerCompat? = null
        MusicService(app, object : MusicService.MusicServiceListener {
            override fun onConnected(controller: MediaControllerCompat) { connected = controller }
            override fun onError() { errors++ }
        }).connect()
        idleUntil { connected != null }
        return service to connected
    }

    private fun idleUntil(done: () -> Boolean) {
        // Runs at most 300 rounds of 10 ms looper time plus 10 ms of real sleep, about 3 s of
        // each. On timeout it returns silently, so callers assert afterwards.
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            if (done()) return
            Thread.sleep(10)
        }
    }

    /**
     * singleOrNull also gives null if more than one notification is posted.
     */
    private fun notification(): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.singleOrNull()

    @Test
    fun deletingTheNotificationStopsPlayback() {
        val (service, controller) = connect()
        controller!!.transportControls.skipToQueueItem(1)
        controller.transportControls.play()
        idleUntil { notification() != null }

        // Sends the notification's delete intent, as swiping the notification away would.
        notification()!!.deleteIntent.send()
        idleUntil { shadowOf(service).isStoppedBySelf }
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertFalse(service.mSession.isActive)
        assertEquals(null, notification())
    }

    @Test
    fun withoutSessionActivityTheServiceReportsAnErrorAndStops() {
        MusicResourceManager.sessionActivityClass = null
        MusicResourceManager.musicServiceListener = object : MusicService.MusicServiceListener {
            override fun onConnected(controller: MediaControllerCompat) = Unit
            override fun onError() { errors++ }
        }
        // There is no connect() here. The listener comes from MusicResourceManager, and the error
        // count is checked straight after create().
        val service = Robolectric.buildService(MusicBrowserService::class.java).create().get()
        assertEquals(1, errors)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
