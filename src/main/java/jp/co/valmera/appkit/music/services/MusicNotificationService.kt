/*
 * Posts and cancels the media-style playback notification for a MusicBrowserService's session.
 * Each metadata or playback-state event on controllerCallback asks createNotification for a new
 * notification. The result is posted under the one NOTIFICATION_ID, so it replaces the previous
 * one. createNotification makes sure the channel exists and picks play or pause from the state.
 * mState is shared across calls, so a repeated state builds nothing. Actions and pending intents
 * are created lazily once and reused for every build.
 */
package jp.co.valmera.appkit.music.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat

import androidx.core.app.NotificationCompat
import androidx.media.session.MediaButtonReceiver

import jp.co.valmera.appkit.music.R
import jp.co.valmera.appkit.music.managers.MusicResourceManager
import jp.co.valmera.appkit.music.receivers.MusicNotificationReceiver

class MusicNotificationService constructor(private val mService: MusicBrowserService) {

    companion object {
        private const val NOTIFICATION_ID = 1
    }

    /**
     * The session activity's class name, or "NONE" when there is none, so all notifications share
     * one channel.
     */
    private val mChannelId: String = MusicResourceManager.sessionActivityClass?.name ?: "NONE"
    private val mNotificationManager by lazy {
        mService.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
    /**
     * Starts at STATE_NONE, so the first state other than NONE builds a notification.
     */
    private var mState: Int = PlaybackStateCompat.STATE_NONE

    init {
        // Clears notifications this app left posted; this also resolves the lazy manager while the
        // object is being constructed.
        mNotificationManager.cancelAll()
    }

    val controllerCallback = object : MediaControllerCompat.Callback() {
        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            val notification = createNotification()
            if (notification != null) {
                mNotificationManager.notify(NOTIFICATION_ID, notification)
            }
        }

        override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
            val notification = createNotification()
            if (notification != null) {
                mNotificationManager.notify(NOTIFICATION_ID, notification)
            }
        }

        override fun onSessionDestroyed() {
            super.onSessionDestroyed()
            release()
        }
    }

    /**
     * Each media action wraps a MediaButtonReceiver PendingIntent that sends the media button
     * event for the given PlaybackStateCompat action to the service.
     */
    private val mPrevAction by lazy {
        NotificationCompat.Action(
            R.drawable.exo_controls_previous,
            "PREVIOUS",
            MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS)
        )
    }
    private val mPauseAction by lazy {
        NotificationCompat.Action(
            R.drawable.exo_controls_pause,
            "PAUSE",
            MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_PAUSE)
        )
    }
    private val mPlayAction by lazy {
        NotificationCompat.Action(
            R.drawable.exo_controls_play,
            "PLAY",
            MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_PLAY)
        )
    }
    private val mNextAction by lazy {
        NotificationCompat.Action(
            R.drawable.exo_controls_next,
            "NEXT",
            MediaButtonReceiver.buildMediaButtonPendingIntent(mService, PlaybackStateCompat.ACTION_SKIP_TO_NEXT)
        )
    }
    private val mDeleteAction by lazy {
        NotificationCompat.Action(
            R.drawable.baseline_clear_white,
            "DELETE",
            mDeleteIntent
        )
    }

    /**
     * Both come from MusicNotificationReceiver: DELETE fires when the user dismisses the
     * notification, CONTENT when its body is tapped.
     */
    private val mDeleteIntent by lazy {
        MusicNotificationReceiver.buildMediaButtonPendingIntent(mService, MusicNotificationReceiver.Action.DELETE)
    }
    private val mContentIntent by lazy {
        MusicNotificationReceiver.buildMediaButtonPendingIntent(mService, MusicNotificationReceiver.Action.CONTENT)
    }

    private fun createNotificationChannel() {
        // Creates the channel only if mChannelId is unknown, so repeated calls keep an existing
        // channel and its user settings.
        val notificationChannel = mNotificationManager.getNotificationChannel(mChannelId)
        if (notificationChannel == null) {
            val channel =
                NotificationChannel(mChannelId, "バックグラウンド再生", NotificationManager.IMPORTANCE_LOW)
            mNotificationManager.createNotificationChannel(channel)
        }
    }

    fun createNotification(): Notification? {
        val mediaSession = mService.mSession
        if (!mediaSession.isActive) return null

        val controller = mediaSession.controller
        val metadata = controller.metadata ?: return null
        val state = controller.playbackState.state

        // Example: a metadata change while the state is still PLAYING returns null here, so only a
        // change of state rebuilds the notification.
        if (state == mState) {
            // 何もしてない場合は更新しない
            return null
        }
        // Recorded before building, so the next call with the same state returns null even if this
        // result was never posted.
        mState = state

        createNotificationChannel()

        val description = metadata.description
        val builder = NotificationCompat.Builder(mService, mChannelId)
        builder.setContentTitle(description.title)
        builder.setSmallIcon(R.drawable.ic_notification)
        builder.setDeleteIntent(mDeleteIntent)
        builder.setContentIntent(mContentIntent)
        builder.setVisibility(1)
        // Compact view shows action index 1, the middle of the previous, play/pause and next
        // actions added below.
        builder.setStyle(
            androidx.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(mediaSession.sessionToken)
                .setShowActionsInCompactView(1)
        )
        builder.setColor(Color.BLACK)

        builder.addAction(mPrevAction)
        // STOPPED, PLAYING and BUFFERING get pause; every other state, such as PAUSED, gets play.
        when (state) {
            PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.STATE_BUFFERING -> {
                builder.addAction(mPauseAction)
            }
            else -> {
                builder.addAction(mPlayAction)
            }
        }
        builder.addAction(mNextAction)

        return builder.build()
    }

    fun release() {
        mNotificationManager.cancel(NOTIFICATION_ID)
    }


}
