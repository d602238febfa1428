/*
 * Sets up ID and remote-config handling for the application.
 */
package jp.co.renmeto.quiz_kit.service.common

import android.content.Context
import jp.co.renmeto.quiz_kit.QuizApplication

/**
 * ID・リモート設定のサービス
 */
interface IDService {
    fun init(application: QuizApplication, context: Context)
    /** 起動時にリモート設定を取得するか */
    fun isCallFetchRemote(): Boolean
    /**
     * This is a suspend function, so it must be called from a coroutine.
     */
    suspend fun fetchRemote(context: Context)
}
