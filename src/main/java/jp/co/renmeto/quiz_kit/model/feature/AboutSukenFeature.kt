/*
 * Flag read from a boolean resource through the shared application on every access, not cached.
 */
package jp.co.renmeto.quiz_kit.model.feature

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R

/**
 * 数学検定の案内セル
 */
object AboutSukenFeature {
    val enabled: Boolean
        get() = QuizApplication.shared.resources.getBoolean(R.bool.qk_feature_about_suken_enabled)
}
