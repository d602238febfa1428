/*
 * Receives media button broadcasts, including those sent from notification buttons, and routes
 * them to one Callback. buildMediaButtonPendingIntent makes broadcasts aimed at this package's
 * single media button receiver, tagged with an Action name. onReceive hands each broadcast to
 * MediaButtonReceiver and then calls onContent or onDelete according to that tag. The callback
 * lives in the companion object, so all receiver instances share it, and it must be set before a
 * broadcast arrives.
 */
package jp.co.valmera.appkit.music.receivers

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.media.session.MediaButtonReceiver

/** 通知バー上のボタンのブロードキャスト受信 */
class MusicNotificationReceiver : MediaButtonReceiver() {

  /** ブロードキャストの種類 */
  enum class Action {
    /** 再生中のコンテントを開く */
    CONTENT,

    /** 通知の削除 */
    DELETE
  }

  /** コールバック */
  interface Callback {
    fun onPlay()
    fun onPause()
    fun onDelete()
    fun onContent()
  }

  override fun onReceive(context: Context, intent: Intent) {
    // コールバック未設定
    if (mCallback == null) return

    super.onReceive(context, intent)

    // アクションあり
    if (intent.hasExtra(ACTION)) {
      val action = intent.getStringExtra(ACTION)

      // These strings match Action.name as written by buildMediaButtonPendingIntent; any other
      // value is ignored.
      when (action) {
        "CONTENT" -> mCallback!!.onContent()

        "DELETE" -> mCallback!!.onDelete()
      }
    }
  }

  /** コールバック設定 */
  fun setCallback(callback: Callback) {
    mCallback = callback
  }

  /** コールバック削除 */
  fun removeCallback() {
    mCallback = null
  }

  companion object {
    private const val ACTION = "MusicNotificationReceiver.Action"

    private var mCallback: Callback? = null

    /** メディアボタンレシーバーコンポーネントの取得 */
    @SuppressLint("QueryPermissionsNeeded")
    private fun getMediaButtonReceiverComponent(context: Context): ComponentName? {
      val queryIntent = Intent(Intent.ACTION_MEDIA_BUTTON)
      queryIntent.setPackage(context.packageName)
      val resultInfos = context.packageManager.queryBroadcastReceivers(queryIntent, 0)
      // Zero or several matching receivers both give null, which makes
      // buildMediaButtonPendingIntent return null.
      if (resultInfos.size == 1) {
        val activityInfo = resultInfos[0].activityInfo
        return ComponentName(
          activityInfo.packageName,
          activityInfo.name
        )
      }
      return null
    }

    /** action のメディアボタンのPendingIntentの作成 */
    fun buildMediaButtonPendingIntent(context: Context, action: Action): PendingIntent? {
      val mbrComponent = getMediaButtonReceiverComponent(context) ?: return null
      val intent = Intent(Intent.ACTION_MEDIA_BUTTON)
      intent.component = mbrComponent

      intent.putExtra(ACTION, action.name)
      // Extras take no part in PendingIntent matching, so the request code taken from the action's
      // hashCode is what keeps the CONTENT and DELETE intents apart.
      return PendingIntent.getBroadcast(
        context,
        action.hashCode(),
        intent,
        PendingIntent.FLAG_IMMUTABLE
      )
    }
  }
}
