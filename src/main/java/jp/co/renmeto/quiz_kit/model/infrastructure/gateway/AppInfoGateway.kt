/*
 * Exposes the app's name, package name, deep link scheme and preference store to callers.
 */
package jp.co.renmeto.quiz_kit.model.infrastructure.gateway

import android.content.SharedPreferences

/**
 * アプリケーション設定ゲートウェイ
 */
interface AppInfoGateway {
    val appName: String
    val packageName: String
    val deeplinkScheme: String
    val preference: SharedPreferences
}
