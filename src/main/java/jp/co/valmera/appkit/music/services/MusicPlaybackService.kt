/*
 * Wraps one ExoPlayer for a MusicBrowserService and turns media session commands from
 * sessionCallback into player calls. Tracks are looked up through the service's
 * musicResourceManager and resolved to a file or raw resource URI. Each track is then prepared and
 * published as session metadata. The player listener reports changes back through
 * updatePlaybackState. mMediaId and skipDirection are shared between callbacks: they hold the
 * current track and the direction to keep moving when a track's file is missing.
 */
package jp.co.valmera.appkit.music.services

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.util.Util

import java.io.File

class MusicPlaybackService constructor(private val mService: MusicBrowserService) {

    private val mExoPlayer: ExoPlayer by lazy {
        ExoPlayer.Builder(mService).build().apply {
            // Fires on changes of playWhenReady or playback state, so pauses and buffering both
            // refresh the session's state.
            addListener(object : Player.Listener {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    mService.updatePlaybackState()
                }
            })
        }
    }
    private var mMediaId: String = ""

    /**
     * True after a forward skip or queue selection, false after a backward skip; read only when a
     * track's file is missing.
     */
    var skipDirection = true

    fun release() {
        mExoPlayer.stop()
        mExoPlayer.release()
    }

    val currentPosition: Long
        get() = mExoPlayer.currentPosition

    val playWhenReady: Boolean
        get() = mExoPlayer.playWhenReady

    val playbackState: Int
        get() = mExoPlayer.playbackState

    val speed: Float
        get() = mExoPlayer.playbackParameters.speed

    // 3 = player ready
    val isPlaying: Boolean
        get() = mExoPlayer.playbackState == 3 && mExoPlayer.playWhenReady

    val sessionCallback = object : MediaSessionCompat.Callback() {

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            mediaId ?: return
            mMediaId = mediaId
            val metadata = mService.musicResourceManager.getMetadata(mMediaId)
            val dataSourceFactory = DefaultDataSourceFactory(
                mService,
                Util.getUserAgent(mService, mService.packageName)
            )
            // A non-blank media URI is treated as a local file path and used only if that file
            // exists. A blank one falls back to the raw resource id stored under
            // MEDIA_RESOURCE_ID, narrowed back to Int. The !! throws if the metadata has no URI
            // entry at all.
            val uri = metadata
                .getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI)!!
                .let {
                    if (it.isNotBlank()) {
                        File(it).let { file ->
                            if (file.exists()) Uri.parse(it) else null
                        }
                    } else {
                        RawResourceDataSource.buildRawResourceUri(
                            metadata.getLong(MusicResourceService.MEDIA_RESOURCE_ID).toInt()
                        )
                    }
                }
            if (uri == null) {
                // Missing file: keep skipping in the current direction
                if (skipDirection) onSkipToNext() else onSkipToPrevious()
                return
            }
            // Preparing leaves playWhenReady unchanged, so a track chosen while playing starts at
            // once and one chosen while paused waits for onPlay.
            val mediaItem = MediaItem.Builder().setUri(uri).build()
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(mediaItem).also {
                mExoPlayer.setMediaSource(it)
                mExoPlayer.prepare()
                mService.mSession.setMetadata(metadata)
            }
        }

        override fun onPlay() {
            // The session is activated first because createNotification builds nothing for an
            // inactive session.
            mService.mSession.isActive = true
            mExoPlayer.playWhenReady = true
        }

        override fun onSkipToQueueItem(id: Long) {
            skipDirection = true
            // The queue id is used directly as an index into mediaIds; an id outside the list
            // throws IndexOutOfBoundsException.
            mService.musicResourceManager.mediaIds[id.toInt()].also {
                onPlayFromMediaId(it, null)
            }
        }

        override fun onSeekTo(pos: Long) {
            mExoPlayer.seekTo(pos)
        }

        override fun onSkipToNext() {
            skipDirection = true
            mService.musicResourceManager.getNextMediaId(mMediaId).also {
                onPlayFromMediaId(it, null)
            }
            // Skipping starts playback even from pause, because onPlay follows the load.
            onPlay()
        }

        override fun onSkipToPrevious() {
            skipDirection = false
            mService.musicResourceManager.getPrevMediaId(mMediaId).also {
                onPlayFromMediaId(it, null)
            }
            onPlay()
        }

        override fun onStop() {
            // Order: stop output, remove the notification, deactivate the session, then stop the
            // service.
            onPause()
            mService.musicNotificationService.release()
            mService.mSession.isActive = false
            mService.stopSelf()
        }

        override fun onPause() {
            mExoPlayer.playWhenReady = false
        }

        override fun onSetRepeatMode(repeatMode: Int) {
            mExoPlayer.repeatMode = repeatMode
        }

        override fun onCustomAction(action: String?, extras: Bundle?) {
            when (action ?: return) {
                "SPEED" -> {
                    extras ?: return
                    // The speed is read from extras under the key "SPEED", which is the action
                    // name itself, and the current pitch is kept.
                    mExoPlayer.setPlaybackParameters(PlaybackParameters(extras.getFloat(action), mExoPlayer.playbackParameters.pitch))
                }
            }
        }

    }

}
