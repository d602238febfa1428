/*
 * Detects the speech module by looking up its activity class without initializing it; any failure,
 * including a missing class, gives false.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context

/**
 * 問題の読み上げ練習（quiz_kit.question_text_speech モジュール）。モジュールが組み込まれているときだけ使える
 */
object TextSpeechFeature {
    private const val ACTIVITY_CLASS_NAME = "jp.co.valmera.quiz_kit.question_text_speech.QuestionTextSpeechActivity"

    fun questionMicrophoneEnabled(context: Context): Boolean =
        runCatching { Class.forName(ACTIVITY_CLASS_NAME, false, context.classLoader) }.isSuccess
}
