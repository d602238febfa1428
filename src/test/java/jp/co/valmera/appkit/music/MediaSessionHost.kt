/*
 * Robolectric shadows that act as the media session service. A controller's transport calls and
 * media buttons become reflective calls on the one MediaSession stored in session. Metadata set on
 * a session is pushed to every controller built so far. Tests must store the session before any
 * controller dispatches, and the resetter empties both session and controllers between tests.
 */
package jp.co.valmera.appkit.music

import android.content.Intent
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSession
import android.media.session.MediaSessionManager.RemoteUserInfo
import android.os.Process
import android.view.KeyEvent
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.Resetter
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaController
import org.robolectric.shadows.ShadowMediaSession
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The host's part that Robolectric leaves out: Android's media session service carries a MediaController's
 * commands and media buttons to the app's MediaSession, and the session's metadata back to its controllers.
 */
object MediaSessionHost {
    var session: MediaSession? = null
    val controllers = mutableListOf<MediaController>()

    /**
     * Calls the named MediaSession method with a system caller as its first argument, followed by
     * the given arguments. session must already be set, or the !! throws.
     */
    fun dispatch(method: String, vararg args: ClassParameter<*>) {
        val caller = RemoteUserInfo("android", 0, Process.SYSTEM_UID)
        ReflectionHelpers.callInstanceMethod<Any>(session!!, method, ClassParameter.from(RemoteUserInfo::class.java, caller), *args)
    }

    @Implements(MediaSession::class)
    class HostMediaSession : ShadowMediaSession() {
        @Implementation
        fun setMetadata(metadata: MediaMetadata?) {
            // Goes to every registered controller, whichever session it was built from.
            controllers.forEach { Shadow.extract<ShadowMediaController>(it).executeOnMetadataChanged(metadata) }
        }

        companion object {
            /**
             * Robolectric runs this between tests, so no session or controller carries into the
             * next one.
             */
            @Resetter @JvmStatic fun resetHost() {
                ShadowMediaSession.reset()
                session = null
                controllers.clear()
            }
        }
    }

    @Implements(MediaController::class)
    class HostMediaController : ShadowMediaController() {
        @RealObject lateinit var real: MediaController

        @Implementation
        override fun __constructor__(context: android.content.Context, token: MediaSession.Token) {
            super.__constructor__(context, token)
            // Registered only after the real constructor has run, so that setMetadata can reach
            // this controller.
            controllers.add(real)
        }

        @Implementation
        fun dispatchMediaButtonEvent(keyEvent: KeyEvent): Boolean {
            val intent = Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, keyEvent)
            dispatch("dispatchMediaButton", ClassParameter.from(Intent::class.java, intent))
            // Reports the event as handled without checking whether the session consumed it.
            return true
        }
    }

    @Implements(MediaController.TransportControls::class)
    class HostTransportControls {
        @Implementation fun play() = dispatch("dispatchPlay")
        @Implementation fun stop() = dispatch("dispatchStop")
        @Implementation fun skipToQueueItem(id: Long) = dispatch("dispatchSkipToItem", ClassParameter.from(Long::class.javaPrimitiveType, id))
    }
}
