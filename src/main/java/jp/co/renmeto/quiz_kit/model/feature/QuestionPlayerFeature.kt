/*
 * Boolean resource switch for question playback, read from the given context each call.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * 問題の聞き流し
 */
object QuestionPlayerFeature {
    fun enabled(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_question_player_enabled)
}
