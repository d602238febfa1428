/*
 * Schedules a study reminder with AlarmManager and posts it from a broadcast receiver. init
 * creates the channel. onApplicationStart cancels both the pending alarm and any reminder already
 * shown. onApplicationDestroy sets a one-shot alarm one day ahead. Both alarm calls build an equal
 * PendingIntent, so the cancel matches the alarm set earlier.
 */
package jp.co.renmeto.quiz_kit.local_notification

import android.app.Activity
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.service.common.LocalNotificationService

/**
 * 学習のリマインダー通知。
 *
 * トップ画面を閉じたら1日後に通知を予約し、アプリを起動したら取り消す。
 * 通知はクイズカテゴリを1つ選んでその最初のクイズを勧め、タップするとスプラッシュから
 * そのクイズを開く（[LocalNotificationInfo] の Intent extras、[NotificationActionHandler]）。
 */
class ReminderLocalNotificationService : LocalNotificationService {

    override fun init(application: QuizApplication, context: Context) {
        // Notification channels exist only from API 26. On older versions NotificationCompat
        // ignores the channel ID.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.qk_app_name), NotificationManager.IMPORTANCE_DEFAULT)
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        }
    }

    override fun onApplicationStart(activity: Activity) {
        // Removes any alarm set by an earlier onApplicationDestroy, because the PendingIntent
        // built here is equal to the one that alarm holds.
        activity.getSystemService(AlarmManager::class.java).cancel(reminderIntent(activity))
        activity.getSystemService(NotificationManager::class.java).cancel(NOTIFICATION_ID)
    }

    override fun onApplicationDestroy(activity: Activity) {
        // RTC does not wake the device, so a sleeping device gets the alarm when it next wakes,
        // and set lets the system defer delivery.
        activity.getSystemService(AlarmManager::class.java)
            .set(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, reminderIntent(activity))
    }

    /**
     * The fixed request code and the same explicit intent make every call produce an equal
     * PendingIntent, which is what lets cancel find the alarm.
     */
    private fun reminderIntent(context: Context): PendingIntent =
        PendingIntent.getBroadcast(context, NOTIFICATION_ID, Intent(context, ReminderReceiver::class.java), PendingIntent.FLAG_IMMUTABLE)

    /** 予約した時刻に通知を出す */
    class ReminderReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // This depends on AppState.init having run in this process, and first() throws if the
            // chosen category has no loaded quizzes.
            val quizCategory = AppState.model.quizCategoryAtRandom
            val quiz = quizCategory.quizzes.loadedQuizzes.first()
            val message = context.getString(R.string.qk_local_notification_message, quizCategory.name)
            // The launch intent is forced non-null, so the app must have a launcher activity. The
            // string keys carry the id, message, category and quiz to the launched activity.
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
                .putExtra("LOCAL_NOTIFICATION_INFO_INTENT_NOTIFICATION_ID", NOTIFICATION_ID)
                .putExtra("LOCAL_NOTIFICATION_INFO_INTENT_MESSAGE", message)
                .putExtra("LOCAL_NOTIFICATION_INFO_INTENT_QUIZ_CATEGORY_ID", quizCategory.id)
                .putExtra("LOCAL_NOTIFICATION_INFO_INTENT_QUIZ_ID", quiz.id)
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // request code, so the newest message and quiz are used.
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.qk_kari)
                .setContentTitle(context.getString(R.string.qk_app_name))
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, launch, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
                .build()
            // Reusing NOTIFICATION_ID replaces an earlier reminder instead of adding a second one,
            // and lets onApplicationStart cancel it.
            context.getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, notification)
        }
    }

    companion object {
        private const val CHANNEL_ID = "reminder"
        private const val NOTIFICATION_ID = 1
    }
}
