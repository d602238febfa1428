/*
 * Stores the action of a tapped local notification and runs it later with a Context.
 * storePendingFromIntent keeps one handler in a companion slot and replaces any earlier one.
 * consumePending runs that handler and clears the slot, so a stored action runs at most once. A
 * notification that names both a quiz category and a quiz opens that quiz. Otherwise, if it asks
 * for an alert, it shows a dialog whose OK button opens a URL, an installed app or a store
 * listing.
 */
package jp.co.renmeto.quiz_kit.local_notification

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.lifecycle.QuizLauncher
import app.util.AppLauncher
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.challenge.quiz.DeepLinkQuiz
import jp.co.renmeto.quiz_kit.model.study.Quiz

/**
 * 通知アクション処理
 *
 * 外部アプリ起動または店頭画面を開く処理、
 * アラートの表示、クイズチャレンジ画面を開く処理を行う
 */
class NotificationActionHandler(
  private val info: LocalNotificationInfo
) {
  /**
   * Set before any work, so a second call on the same instance does nothing.
   */
  private var handled = false

  companion object {
    private var instance: NotificationActionHandler? = null

    fun setInstance(handler: NotificationActionHandler?) { instance = handler }
    fun getInstance(): NotificationActionHandler? = instance

    fun storePendingFromIntent(intent: Intent?) {
      // If the intent or its extras are null, the stored handler stays as it is.
      intent?.extras?.let { extras ->
        LocalNotificationInfo.fromIntent(intent)?.let { handlerInfo ->
          // 通知の内容は即時実行せず保持する
          setInstance(NotificationActionHandler(handlerInfo))
        }
      }
    }

    fun consumePending(context: Context) {
      val current = getInstance()
      if (current != null) {
        current.handleNotification(context)
        setInstance(null)
      }
    }
  }

  // 外部アプリ起動または店頭画面を開く処理
  private fun openTargetOrApp(context: Context) {
    // A URL with an installed package opens the app, and a URL alone opens a view intent. A
    // package alone opens its store listing, and with neither nothing happens.
    if (info.url.isNotBlank()) {
      if (info.aid.isNotBlank() && AppLauncher.isPackageInstalled(context, info.aid)) {
        AppLauncher.openAppByPackage(context, info.aid, false)
      }
      else {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(info.url))
        AppLauncher.startIntent(context, intent)
      }
    }
    else if (info.aid.isNotBlank()) {
      AppLauncher.openPlayStoreListing(context, info.aid)
    }
  }

  // 通知後の分岐処理
  private fun handleNotification(context: Context) {
    if(!handled) {
      handled = true

      // When both IDs are set, this branch wins even if the category or quiz is not found, so no
      // alert is shown then.
      if ((info.quizCategoryID.isNotEmpty()) && (info.quizID.isNotEmpty())) {
        val quizCategory = AppState.model.findQuizCategoryByID(info.quizCategoryID)
        if (quizCategory != null) {
          val quiz = quizCategory.quizzes.findQuizByID(info.quizID)
          if (quiz != null) {
            openQuiz(context, quiz)
          }
        }
      }
      else if (info.isAlert) {
        val builder = AlertDialog.Builder(context)
        if (info.alertTitle.isNotBlank()) {
          builder.setTitle(info.alertTitle)
        }
        builder.setMessage(info.message)

        builder.setPositiveButton(info.alertOK) { _, _ ->
          openTargetOrApp(context)
        }

        if (info.alertCancel.isNotBlank()) {
          builder.setNegativeButton(info.alertCancel, null)
        }

        builder.show()
      }
    }
  }

  /**
   * クイズを開始
   */
  private fun openQuiz(context: Context, quiz: Quiz) {
    // 通知後のクイズチャレンジ開始
    QuizLauncher.launchQuizChallengeDelayed(context, DeepLinkQuiz(quiz))
  }
}
