/*
 * Single boolean resource switch, read from the supplied context on every call.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

/**
 * カードドリルの解答結果に、問題のヒントを薄く添える
 */
object CardDrillHintFeature {
    fun enabled(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_card_drill_hint_enabled)
}
