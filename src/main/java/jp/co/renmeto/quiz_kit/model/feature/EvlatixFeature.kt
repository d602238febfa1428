/*
 * Boolean resource switch read from the given context on each call.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R

object EvlatixFeature {
    fun enabled(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_evlatix_enabled)
}
