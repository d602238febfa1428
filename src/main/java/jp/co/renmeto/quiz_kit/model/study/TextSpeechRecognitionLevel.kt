/*
 * Defines three speech recognition levels, each with excellent and good score thresholds and a
 * label. The chosen level is stored by name in the default SharedPreferences under its own
 * class-name key, with MIDDLE as the default.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context
import androidx.preference.PreferenceManager
import jp.co.renmeto.quiz_kit.R

/**
 * At every level goodRate is below excellentRate, and both rise with strictness; for example,
 * MIDDLE needs 0.8 for excellent and 0.5 for good. The labels reuse the handwriting level strings.
 */
enum class TextSpeechRecognitionLevel(val excellentRate: Float, val goodRate: Float, val resID: Int) {
    LOW(0.6f, 0.3f, R.string.qk_settings_tegaki_recognition_level_low),
    MIDDLE(0.8f, 0.5f, R.string.qk_settings_tegaki_recognition_level_middle),
    HIGH(1.0f, 0.7f, R.string.qk_settings_tegaki_recognition_level_high)
    ;

    companion object {
        @JvmStatic
        val KEY: String = TextSpeechRecognitionLevel::class.java.name
        @JvmStatic
        fun currentValue(context: Context): TextSpeechRecognitionLevel {
            // Fixed fallback, returned when the stored name is missing or matches no constant.
            val default = MIDDLE
            return try {
                valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, default.toString()) ?: default.toString())
            } catch (_: IllegalArgumentException) {
                default
            }
        }
        @JvmStatic
        fun valueStrings(): Array<String> = values().map { it.toString() }.toTypedArray()
        @JvmStatic
        fun entryStrings(context: Context): Array<String> = values().map { context.getString(it.resID) }.toTypedArray()
        @JvmStatic
        fun setCurretValue(context: Context, level: TextSpeechRecognitionLevel) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            val editor = prefs.edit()
            editor.putString(KEY, level.toString())
            // commit() writes synchronously and blocks until the preference is on disk.
            editor.commit()
        }
    }

    fun getIntValue(): Int {
        return when (this) {
            LOW -> 0
            MIDDLE -> 1
            HIGH -> 2
        }
    }
}
