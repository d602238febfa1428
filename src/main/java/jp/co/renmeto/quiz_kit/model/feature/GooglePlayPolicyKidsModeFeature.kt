/*
 * Boolean resource switch for the family-policy ad settings, read from the given context on each
 * call.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * Google Play のファミリー向けポリシー（子ども向けの広告設定）に従う
 */
object GooglePlayPolicyKidsModeFeature {
    fun enabled(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_google_play_policy_kids_mode_enabled)
}
