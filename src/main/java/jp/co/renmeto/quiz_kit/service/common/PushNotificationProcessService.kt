/*
 * Reads a push notification's intent extras into dialog settings once, when the object is built.
 * Calling execute later shows an alert built from those settings, but only when the "alert" extra
 * asks for it. The OK button calls doAction, which opens the URL or, failing that, the store
 * listing for aid. The URL takes precedence over aid in both the button labels and the action.
 */
package jp.co.renmeto.quiz_kit.service.common

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.util.AppLauncher
import jp.co.renmeto.quiz_kit.R

/**
 * プッシュ通知の受信による付加処理実行クラス
 * @property isBooted 起動済みフラグ
 */
class PushNotificationProcessService constructor(context: Context, intent: Intent) {

	/** 起動済みフラグ */
	var isBooted : Boolean = false
	/** URL（任意） */
	var url: String = ""
	/** アプリID（任意） */
	var aid: String = ""
	/** タイトル（任意） */
	var title: String = ""
	/** メッセージ（任意） */
	var message: String = ""
	/** OKボタン表示名 */
	var ok: String = ""
	/** キャンセルボタン表示名 */
	var cancel: String = ""
	/** アラート表示する場合はtrue */
	var isAlert = false

	/**
	 * intentの内容から各プロパティの設定を行う
	 */
	init {
		val bundle = intent.extras
		if (bundle != null) {
			// Any "alert" value except null or the exact string "false" enables the alert, so "0"
			// still does.
			isAlert =
				(bundle.getString("alert") != null
						&& bundle.getString("alert") != "false")
			url = bundle.getString("url") ?: ""
			aid = bundle.getString("aid") ?: ""

			// The default button labels follow the payload: url first, then aid; with neither, the
			// cancel label is empty so that no negative button appears.
			if (url.isNotBlank()) {
				ok = context.getString(R.string.qk_push_notification_open)
				cancel = context.getString(R.string.qk_cancel)
			} else if (aid.isNotBlank()) {
				ok = context.getString(R.string.qk_push_notification_download)
				cancel = context.getString(R.string.qk_cancel)
			} else {
				ok = context.getString(R.string.qk_ok)
				cancel = ""
			}

			title = if (bundle.getString("t")?.isNotBlank() == true)
				bundle.getString("t") ?: ""
			else
				context.getString(R.string.qk_push_notification_title)

			message = if (bundle.getString("message")?.isNotBlank() == true)
				bundle.getString("message") ?: ""
			else
				""
			// When both "m" and "message" are non-blank, "m" wins.
			if (bundle.getString("m")?.isNotBlank() == true)
				message = bundle.getString("m") ?: ""

			// Explicit "ok" and "cancel" extras override the default labels chosen above.
			if (bundle.getString("ok")?.isNotBlank() == true)
				ok = bundle.getString("ok") ?: ""

			if (bundle.getString("cancel")?.isNotBlank() == true)
				cancel = bundle.getString("cancel") ?: ""
		}
	}

	/**
	 * アラートで「開く」ボタンを押したときの処理
	 */
	fun doAction(context: Context) {
		// The url is checked before aid, matching the order used to choose labels in init.
		if (url.isNotEmpty()) {
			val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
			AppLauncher.startIntent(context, intent)
		} else if (aid.isNotEmpty())
			AppLauncher.openPlayStoreListing(context, aid)
	}

	/**
	 * 追加処理の実行
	 */
	fun execute(context: Context) {
		if (!isAlert) return
		if (isBooted) return

		// Setting this flag makes any later execute call on this instance return without showing a
		// second dialog.
		isBooted = true

		val builder = AlertDialog.Builder(context)
		builder.setTitle(title)
		builder.setMessage(message)
		builder.setPositiveButton(ok) { _, _ -> doAction(context) }
		if (cancel.isNotBlank())
			builder.setNegativeButton(cancel, null)
		builder.show()
	}
}
