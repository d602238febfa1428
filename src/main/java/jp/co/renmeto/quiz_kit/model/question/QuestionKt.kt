/*
 * Parses "lower...upper" into an inclusive IntRange, e.g. "10...20" gives 10..20; "10..." or
 * "a...3" give null.
 */
@file:JvmName("QuestionKt")

package jp.co.renmeto.quiz_kit.model.question

internal fun closedRange(from: String): IntRange? {
    val list = from.split("...")
    if (list.count() != 2) return null
    val lower = list[0].toIntOrNull()
    return if (lower != null) {
        val upper = list[1].toIntOrNull()
        if (upper != null) {
            lower.rangeTo(upper)
        } else {
            null
        }
    } else {
        null
    }
}
