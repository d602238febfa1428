/*
 * True when every character is in U+4E00–U+9FFF, the CJK Unified Ideographs block; an empty string
 * returns true.
 */
@file:JvmName("QuestionUseCaseKt")

package jp.co.renmeto.quiz_kit.model.usecase

fun String.isKanji(): Boolean {
    for (i in 0 until this.length) {
        val c = this[i]
        if ('\u4e00' > c || c >= '\ua000') {
            return false
        }
    }
    return true
}
