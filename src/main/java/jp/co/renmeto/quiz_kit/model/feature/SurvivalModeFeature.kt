/*
 * Backed by the game mode boolean resource, read from the given context on each call.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * サバイバル（ゲームモード）
 */
object SurvivalModeFeature {
    fun enabled(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_game_mode_enabled)
}
