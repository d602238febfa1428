/*
 * Boolean resource switch for the newer challenge list screen, read on each call.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * チャレンジ一覧の新しい画面（ツールバーのメニューで機能を選ぶ）
 */
object ChallengeListUIV2Feature {
    fun enabled(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_challenge_list_ui_v2_enabled)
}
