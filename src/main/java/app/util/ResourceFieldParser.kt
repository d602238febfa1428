/*
 * Turns a string-array resource into one map per entry: tabs split the entry into fields, and each
 * field splits into a label and a value at its first colon.
 */
package app.util

import android.content.Context

import java.io.IOException

/** Parse tab-delimited and key-value separated fields from StringArray resource */
object ResourceFieldParser {
    @Throws(IOException::class)
    private fun parseLabelledLine(line: String): Pair<String, String> {
        // The limit of 2 lets values contain colons; a missing colon or an empty label throws, and
        // only the label is trimmed.
        val result = line.split(":".toRegex(), 2)
        if (result.size != 2 || result[0] == "") throw IOException("couldn't get field data. label or field-value missing.")
        return result[0].trim { it <= ' ' } to result[1]
    }

    @Throws(IOException::class)
    fun readFieldArray(context: Context, resourceId: Int): List<Map<String, String>> {
        return context.resources.getStringArray(resourceId)
            .map { line ->
                val result =
                    line.split("\\t".toRegex()).run {
                        // Trailing empty fields are dropped, but an empty field between others
                        // still throws; if labels repeat, associate keeps the last value.
                        indexOfLast { it.isNotEmpty() }.let { if (it == -1) emptyList() else take(it + 1) }.map { item -> parseLabelledLine(item) }
                    }
                result.associate { it }
            }
    }
}
