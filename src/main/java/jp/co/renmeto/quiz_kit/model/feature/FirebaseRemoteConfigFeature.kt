/*
 * Answers remote configuration lookups from values pushed in through setValues, falling back to
 * defaults parsed from an XML resource; getBoolean reparses that XML on each fallback.
 */
package jp.co.renmeto.quiz_kit.model.feature

import android.content.Context
import jp.co.renmeto.quiz_kit.R
import org.xmlpull.v1.XmlPullParser

/**
 * リモート設定。既定値はXMLリソース、取得した値は [setValues] で受け取る
 */
object FirebaseRemoteConfigFeature {
    private var values: Map<String, Any> = emptyMap()

    fun enabled(context: Context): Boolean = context.resources.getBoolean(R.bool.qk_feature_firebase_remote_config_enabled)

    /** 既定値（`true`/`false` は Boolean、ほかは String） */
    fun getDefautValues(context: Context): Map<String, Any> {
        val result = mutableMapOf<String, Any>()
        val parser = context.resources.getXml(jp.flipout.quiz_kit.firebase.R.xml.qk_feature_firebase_remote_config_defaults)
        var key = ""
        var tag = ""
        // Tracks the enclosing tag: text inside key sets the current key, and text inside value is
        // stored under it. END_TAG clears the tag, so whitespace between elements is ignored.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> result[key] = parser.text.trim().let { it.toBooleanStrictOrNull() ?: it }
                }
                XmlPullParser.END_TAG -> tag = ""
            }
        }
        return result
    }

    fun setValues(values: Map<String, Any>) {
        this.values = values
    }

    fun getBoolean(context: Context, key: String): Boolean =
        (values[key] ?: getDefautValues(context)[key]) as? Boolean ?: false
}
