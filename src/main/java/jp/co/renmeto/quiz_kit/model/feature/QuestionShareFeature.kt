/*
 * Reuses the app-wide share resource flag rather than a separate switch.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * 正否結果の画面から問題をシェアできる（アプリのシェア設定に従う）
 */
object QuestionShareFeature {
    fun enabled(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_share_enabled)
}
