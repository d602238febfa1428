/*
 * Holds a local notification's content and destination, and settles the alert button labels once
 * at construction. The init block replaces an empty label with a string resource chosen by whether
 * a URL or a package name is set. fromIntent rebuilds an instance from named Intent extras, using
 * 0, false or an empty string for any missing extra. It passes no Context, so every label it
 * leaves empty stays empty.
 */
package jp.co.renmeto.quiz_kit.local_notification

import android.content.Context
import android.content.Intent
import jp.co.renmeto.quiz_kit.R

/**
 * 通知アクションの情報
 */
class LocalNotificationInfo(
  context: Context?,
  /** 通知ID */
  val notificationID: Int,
  /** 通知本文 */
  val message: String,
  /** 通知サブテキスト */
  val subMessage: String,
  /** 遷移先：クイズカテゴリID */
  val quizCategoryID: String,
  /** 遷移先：クイズID */
  val quizID: String,
  /** アラートを出すかどうか */
  val isAlert: Boolean,
  /** アラートのOKボタンの文言、空の場合は既定文言を使用 */
  alertOK: String,
  /** アラートのキャンセルボタンの文言、空の場合は既定文言を使用 */
  alertCancel: String,
  /** アラートのタイトル */
  val alertTitle: String,
  /** 遷移先の外部アプリのパッケージ名 */
  val aid: String,
  /** 遷移先URL */
  val url: String
) {
  /** アラートのOKボタンの文言、未指定の場合は既定文言を使用 */
  val alertOK: String
  /** アラートのキャンセルボタンの文言、未指定の場合は既定文言を使用 */
  val alertCancel: String

  /**
   * OK label precedence is explicit text, then URL, then package name, then the plain OK resource;
   * for example, an empty alertOK and url with a non-empty aid give the download label. A null
   * context turns every fallback into an empty string.
   */
  init {
    this.alertOK = if (alertOK.isNotEmpty()) {
      alertOK
    }
    else if (url.isNotEmpty()) {
      context?.getString(R.string.qk_push_notification_open) ?: ""
    }
    else if (aid.isNotEmpty()) {
      context?.getString(R.string.qk_push_notification_download) ?: ""
    }
    else {
      context?.getString(R.string.qk_ok) ?: ""
    }

    // Cancel is empty when neither url nor aid is set, and then the handler adds no negative
    // button.
    this.alertCancel = if (alertCancel.isNotEmpty()) {
      alertCancel
    }
    else if (url.isNotEmpty()) {
      context?.getString(R.string.qk_cancel) ?: ""
    }
    else if (aid.isNotEmpty()) {
      context?.getString(R.string.qk_cancel) ?: ""
    }
    else {
      ""
    }
  }

  /**
   * Intentからの生成
   */
  companion object {
    fun fromIntent(intent: Intent): LocalNotificationInfo {
      return LocalNotificationInfo (
        null,
        intent.getIntExtra("LOCAL_NOTIFICATION_INFO_INTENT_NOTIFICATION_ID", 0),
        intent.getStringExtra("LOCAL_NOTIFICATION_INFO_INTENT_MESSAGE") ?: "",
        intent.getStringExtra("LOCAL_NOTIFICATION_INFO_INTENT_SUB_MESSAGE") ?: "",
        intent.getStringExtra("LOCAL_NOTIFICATION_INFO_INTENT_QUIZ_CATEGORY_ID") ?: "",
        intent.getStringExtra("LOCAL_NOTIFICATION_INFO_INTENT_QUIZ_ID") ?: "",
        intent.getBooleanExtra("LOCAL_NOTIFICATION_INFO_INTENT_IS_ALERT ", false),
        intent.getStringExtra("LOCAL_NOTIFICATION_INFO_INTENT_ALERT_OK") ?: "",
        intent.getStringExtra("LOCAL_NOTIFICATION_INFO_INTENT_ALERT_CANCEL") ?: "",
        intent.getStringExtra("LOCAL_NOTIFICATION_INFO_INTENT_ALERT_TITLE") ?: "",
        intent.getStringExtra("LOCAL_NOTIFICATION_INFO_INTENT_AID") ?: "",
        intent.getStringExtra("LOCAL_NOTIFICATION_INFO_INTENT_URL") ?: ""
      )
    }
  }

}
