/*
 * Sets up an optional module at Application level.
 */
package jp.co.renmeto.quiz_kit.service.common

import android.app.Application

/**
 * 任意モジュール（手書き・MathJax）の初期化
 */
interface ModuleInitialization {
    fun init(application: Application)
}
