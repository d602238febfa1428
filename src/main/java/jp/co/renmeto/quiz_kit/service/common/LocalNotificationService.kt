/*
 * Hooks local notifications into the app's lifecycle: setup, app start and closing of the top
 * screen.
 */
package jp.co.renmeto.quiz_kit.service.common

import android.app.Activity
import android.content.Context
import jp.co.renmeto.quiz_kit.QuizApplication

/**
 * ローカル通知のサービス
 */
interface LocalNotificationService {
    fun init(application: QuizApplication, context: Context)
    /** アプリ起動時（スプラッシュ） */
    fun onApplicationStart(activity: Activity)
    /** アプリのトップ画面が閉じられるとき */
    fun onApplicationDestroy(activity: Activity)
}
