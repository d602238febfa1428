/*
 * Runs the media browser service that owns the MediaSession for music playback. onCreate wires the
 * session to the playback service's callback, the notification service's controller callback and
 * the queue from MusicResourceService. It then publishes the session token, takes audio focus and
 * starts a 500 ms poll that pushes the player's state into the session through
 * updatePlaybackState. Browsing clients see one root whose children come from the same resource
 * service, and onDestroy undoes these steps in turn.
 */
package jp.co.valmera.appkit.music.services

import android.app.PendingIntent
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import jp.co.valmera.appkit.music.managers.MusicResourceManager

/** ミュージックサービス */
class MusicBrowserService : MediaBrowserServiceCompat() {

  /** メディアセッション */
  lateinit var mSession: MediaSessionCompat
  private val mHandler = Handler(Looper.getMainLooper())
  private var mObserveSeekRunnable: Runnable? = null

  /**
   * A MusicResourceService instance, separate from the MusicResourceManager object; it supplies
   * both the session queue and the browse items.
   */
  val musicResourceManager by lazy { MusicResourceService() }
  val musicPlaybackService by lazy { MusicPlaybackService(this) }
  val musicNotificationService by lazy { MusicNotificationService(this) }
  private val mAudioManager: AudioManager by lazy {
    getSystemService(AUDIO_SERVICE) as AudioManager
  }

  @Suppress("deprecation")
  override fun onCreate() {
    super.onCreate()
    mSession = MediaSessionCompat(baseContext, MusicBrowserService::class.java.simpleName)

    val sessionActivityClass = MusicResourceManager.sessionActivityClass

    // Without a session activity class on MusicResourceManager, the service reports onError to the
    // listener and stops before any other setup.
    if (sessionActivityClass == null || mSession.sessionToken == null) {
      // セッションが未設定
      // サービスリスナーにエラーを渡す
      val serviceListener = MusicResourceManager.musicServiceListener
      serviceListener?.onError()
      stopSelf()
      return
    }

    // プレイヤーの設定
    mSession.apply {
      setCallback(musicPlaybackService.sessionCallback)
      setSessionActivity(PendingIntent.getActivity(
        this@MusicBrowserService,
        MusicResourceManager.REQUEST_CODE,
        Intent(this@MusicBrowserService, sessionActivityClass).apply {
          flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        },
        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
      ))

      // 通知設定
      controller.registerCallback(musicNotificationService.controllerCallback)
    }

    // 再生リストの登録
    mSession.setQueue(musicResourceManager.queueItems)

    // セッショントークンの登録
    sessionToken = mSession.sessionToken

    // サービスの開始
    startService(Intent(applicationContext, MusicBrowserService::class.java))

    // 音声フォーカスの取得
    mAudioManager.requestAudioFocus(
      afChangeListener,
      AudioManager.STREAM_MUSIC,
      AudioManager.AUDIOFOCUS_GAIN
    )

    // 状態の更新（500ミリ秒おきに更新)
    val observeSeekRunnable = object : Runnable {
      // The runnable reschedules itself on every run, even while paused, so polling ends only when
      // onDestroy removes it; state reaches the session only while playing.
      override fun run() {
        if (musicPlaybackService.isPlaying) {
          updatePlaybackState()
        }
        mHandler.postDelayed(this, 500)
      }
    }

    mHandler.postDelayed(observeSeekRunnable, 500)
    mObserveSeekRunnable = observeSeekRunnable
  }

  /** ルートの取得 */
  override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): MediaBrowserServiceCompat.BrowserRoot? {
    // Every client gets the same root, whatever its package or hints.
    return MediaBrowserServiceCompat.BrowserRoot(MusicResourceManager.ROOT_ID, null)
  }

  override fun onLoadChildren(parentMediaId: String, result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>) {
    if (parentMediaId == MusicResourceManager.ROOT_ID) {
      // 再生リストの登録
      result.sendResult(musicResourceManager.mediaItems)

    } else {
      result.sendResult(ArrayList()) // その他は空のリストを返す
    }
  }

  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    super.onStartCommand(intent, flags, startId)
    // Not sticky: if the system kills the service, it is not restarted on its own.
    return START_NOT_STICKY
  }

  @Suppress("deprecation")
  override fun onDestroy() {
    super.onDestroy()
    // ハンドラーの削除
    if (mObserveSeekRunnable != null) {
      // Stops the 500 ms poll so it no longer touches the session released below.
      mHandler.removeCallbacks(mObserveSeekRunnable!!)
    }

    // プレイヤーの停止と開放
    musicPlaybackService.release()
    musicNotificationService.release()

    // 音声フォーカスの開放
    mAudioManager.abandonAudioFocus(afChangeListener)

    // セッションの停止
    mSession.isActive = false
    mSession.release()
  }

  override fun onTaskRemoved(rootIntent: Intent) {
    super.onTaskRemoved(rootIntent)
    stopSelf()
  }

  fun updatePlaybackState() {
    // プレイヤーの状態（2: バッファリング中、3: 準備完了、4: 終了）を変換
    val state = when (musicPlaybackService.playbackState) {
      2 -> PlaybackStateCompat.STATE_BUFFERING
      3 -> if (musicPlaybackService.playWhenReady) {
        PlaybackStateCompat.STATE_PLAYING
      } else {
        PlaybackStateCompat.STATE_PAUSED
      }
      4 -> PlaybackStateCompat.STATE_STOPPED
      else -> PlaybackStateCompat.STATE_NONE
    }

    val builder = PlaybackStateCompat.Builder()
    builder.setActions(55L)
    // Position and speed are read from the playback service at call time, so each poll refreshes
    // the seek position shown to controllers.
    builder.setState(state, musicPlaybackService.currentPosition, musicPlaybackService.speed)

    val playbackState = builder.build()
    mSession.setPlaybackState(playbackState)
  }

  /** 音声フォーカス制御 */
  private val afChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
    when (focusChange) {
      // 一時的な音声フォーカスの喪失
      AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
        // Pause and stop go through the session's own transport controls, so they reach the same
        // session callback as user commands; other focus changes, such as regaining focus, do
        // nothing.
        mSession.controller.transportControls.pause()
      }

      // 音声フォーカスの喪失
      AudioManager.AUDIOFOCUS_LOSS -> {
        mSession.controller.transportControls.stop()
      }

      else -> Unit
    }
  }

  enum class CustomAction {
    SPEED // 再生速度
  }
}
