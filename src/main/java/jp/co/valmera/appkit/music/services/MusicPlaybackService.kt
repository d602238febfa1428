package jp.co.valmera.appkit.music.services

import P1.E_2

import android.net.Uri
import android.os.Bundle
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.X0_2
import com.google.android.exoplayer2.j1_2
import com.google.android.exoplayer2.upstream.RawResourceDataSource

import h2.p_2

import i2.L_2

import java.io.File

class MusicPlaybackService constructor(private val mService: MusicBrowserService) {

    private val mExoPlayer: j1_2 by lazy {
        j1_2.a_2(mService).a().apply {
            F(object : X0_2.d_2 {
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    mService.updatePlaybackState()
                }
            })
        }
    }
    private var mMediaId: String = ""

    var skipDirection = true

    fun release() {
        mExoPlayer.stop()
        mExoPlayer.J()
    }

    val currentPosition: Long
        get() = mExoPlayer.getCurrentPosition()

    val playWhenReady: Boolean
        get() = mExoPlayer.q()

    val playbackState: Int
        get() = mExoPlayer.a()

    val speed: Float
        get() = mExoPlayer.H().speed

    // 3 = player ready
    val isPlaying: Boolean
        get() = mExoPlayer.a() == 3 && mExoPlayer.q()

    val sessionCallback = object : MediaSessionCompat.Callback() {

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            mediaId ?: return
            mMediaId = mediaId
            val metadata = mService.musicResourceManager.getMetadata(mMediaId)
            val dataSourceFactory = p_2(
                mService,
                L_2.g0(mService, mService.packageName)
            )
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
            val mediaItem = MediaItem.Builder().setUri(uri).build()
            E_2.b_2(dataSourceFactory).b(mediaItem).also {
                mExoPlayer.c(it)
                mExoPlayer.b()
                mService.mSession.setMetadata(metadata)
            }
        }

        override fun onPlay() {
            mService.mSession.isActive = true
            mExoPlayer.j(true)
        }

        override fun onSkipToQueueItem(id: Long) {
            skipDirection = true
            mService.musicResourceManager.mediaIds[id.toInt()].also {
                onPlayFromMediaId(it, null)
            }
        }

        override fun onSeekTo(pos: Long) {
            mExoPlayer.D(pos)
        }

        override fun onSkipToNext() {
            skipDirection = true
            mService.musicResourceManager.getNextMediaId(mMediaId).also {
                onPlayFromMediaId(it, null)
            }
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
            onPause()
            mService.musicNotificationService.release()
            mService.mSession.isActive = false
            mService.stopSelf()
        }

        override fun onPause() {
            mExoPlayer.j(false)
        }

        override fun onSetRepeatMode(repeatMode: Int) {
            mExoPlayer.g(repeatMode)
        }

        override fun onCustomAction(action: String?, extras: Bundle?) {
            when (action ?: return) {
                "SPEED" -> {
                    extras ?: return
                    mExoPlayer.K(PlaybackParameters(extras.getFloat(action), mExoPlayer.H().pitch))
                }
            }
        }

    }

}
