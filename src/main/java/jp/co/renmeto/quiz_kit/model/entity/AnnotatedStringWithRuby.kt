/*
 * Holds styled text together with an optional ruby string, its character range and an emphasised
 * fragment; the derived properties read that range, falling back to the whole text.
 */
package jp.co.renmeto.quiz_kit.model.entity

import androidx.compose.ui.text.AnnotatedString

data class AnnotatedStringWithRuby(
    val annotatedString: AnnotatedString,
    val ruby: String?,
    private val rubyRange: IntRange?,
    val strong: String?,
) {
    val text: String get() = annotatedString.text

    // ルビの範囲が指定されていなければテキスト全体を対象にする
    val rangeOfRuby: IntRange
        get() = rubyRange ?: (0..annotatedString.text.length)

    /**
     * Counts both ends inclusively, so a rubyRange of 1..3 gives 3.
     */
    val distanceOfRuby: Int
        get() = rangeOfRuby.last - rangeOfRuby.first + 1
}
