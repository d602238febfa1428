/*
 * Boolean resource switch read through the shared application, so callers need no context.
 */
package jp.co.renmeto.quiz_kit.model.feature

import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R

/**
 * 音の細かい設定。有効なら音のボタンは設定画面を開く
 */
object QuestionSoundFeature {
    fun enabled(): Boolean = QuizApplication.shared.resources.getBoolean(R.bool.qk_feature_question_sound_enabled)
}
