/*
 * Connects to MusicBrowserService through a MediaBrowserCompat and, once connected, builds a media
 * controller for its session and hands it to the listener. Playback buttons from the notification
 * receiver are forwarded to that controller's transport controls and do nothing while no
 * controller exists. connect registers the listener with MusicResourceManager and this object as
 * the receiver callback before connecting; disconnect undoes those steps and clears the
 * controller.
 */
package jp.co.valmera.appkit.music.services

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat

import jp.co.valmera.appkit.music.managers.MusicResourceManager
import jp.co.valmera.appkit.music.receivers.MusicNotificationReceiver

/** ミュージックサービス（MusicBrowserService への接続） */
class MusicService(private val context: Context, private val listener: MusicServiceListener) : MusicNotificationReceiver.Callback {

    /** サービスリスナー */
    interface MusicServiceListener {
        fun onConnected(controller: MediaControllerCompat)
        fun onError()
    }

    private val mReceiver = MusicNotificationReceiver()

    /** 接続中のセッションのコントローラー */
    var controller: MediaControllerCompat? = null
        private set

    private val mBrowser: MediaBrowserCompat = MediaBrowserCompat(
        context,
        ComponentName(context, MusicBrowserService::class.java),
        object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                // The browser's session token is available only after it has connected, so the
                // controller is built here.
                val controller = MediaControllerCompat(context, mBrowser.sessionToken)
                this@MusicService.controller = controller
                listener.onConnected(controller)
            }

            override fun onConnectionFailed() {
                listener.onError()
            }
        },
        null
    )

    /** 接続（MusicResourceManager.musicModels と sessionActivityClass を設定してから呼ぶ） */
    fun connect() {
        MusicResourceManager.musicServiceListener = listener
        mReceiver.setCallback(this)
        mBrowser.connect()
    }

    /** 切断 */
    fun disconnect() {
        mReceiver.removeCallback()
        MusicResourceManager.musicServiceListener = null
        controller = null
        mBrowser.disconnect()
    }

    override fun onPlay() {
        controller?.transportControls?.play()
    }

    override fun onPause() {
        controller?.transportControls?.pause()
    }

    override fun onDelete() {
        controller?.transportControls?.stop()
    }

    override fun onContent() {
        // Sends the session activity PendingIntent when the session has one.
        controller?.sessionActivity?.send()
    }
}
