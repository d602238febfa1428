/*
 * Lists the allowed handwriting recognition delays in milliseconds and turns them into preference
 * labels, stored values and the current selection. The preference stores the constant's name,
 * which is read back with valueOf. When nothing usable is stored, it falls back to a default taken
 * from an integer resource.
 */
package jp.co.renmeto.quiz_kit.model.study

import android.content.Context
import androidx.preference.PreferenceManager
import jp.co.renmeto.quiz_kit.R

enum class TegakiRecognitionLatency (latency: Int) {
    Latency500(500),    // ms
    Latency1000(1000),  // ms
    Latency1200(1200),  // ms
    Latency1500(1500),  // ms
    Latency2000(2000),  // ms
    Latency2500(2500),  // ms
    Latency3000(3000),  // ms
    ;

    var latency: Int = latency
        internal set

    /**
     * Shows seconds with one decimal, so 1200 gives "1.2" followed by the localized seconds
     * suffix.
     */
    fun getName(context: Context) = "%.1f".format(latency / 1000f) + context.getString(R.string.qk_seconds)

    companion object {
        // Milliseconds without a matching case return Latency1000.
        private fun tegakiRecognitionLatencyFrom(ms: Int) : TegakiRecognitionLatency {
            return when (ms) {
                Latency500.latency  -> Latency500
                Latency1000.latency -> Latency1000
                Latency1200.latency -> Latency1200
                Latency1500.latency -> Latency1500
                Latency2000.latency -> Latency2000
                Latency3000.latency -> Latency3000
                else                -> Latency1000
            }
        }
        fun defaultValue(context: Context): TegakiRecognitionLatency =
                tegakiRecognitionLatencyFrom(
                        context.resources.getInteger(R.integer.qk_feature_tegaki_default_tegaki_recognition_latency_ms))

        // Both lists follow values() order, so labels and stored values pair up by index.
        fun entryStrings(context: Context): List<String> {
            return values().map { it.getName(context) }
        }
        fun valueStrings(): List<String> {
            return values().map { it.toString() }
        }

        val KEY: String = TegakiRecognitionLatency::class.java.name
        fun currentValue(context: Context): TegakiRecognitionLatency {
            val dVal = defaultValue(context)
            PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY, dVal.toString())?.apply {
                    try {
                        return valueOf(this)
                    } catch (e: IllegalArgumentException) {
                        // 不正な保存値の場合は既定値を使う
                    }
                }
            return dVal
        }
    }
}
