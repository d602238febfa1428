package jp.co.renmeto.quiz_kit.model.entity

import androidx.compose.ui.text.c_2

data class AnnotatedStringWithRuby(
    val annotatedString: c_2,
    val ruby: String?,
    private val rubyRange: IntRange?,
    val strong: String?,
) {
    val text: String get() = annotatedString.l()

    // ルビの範囲が指定されていなければテキスト全体を対象にする
    val rangeOfRuby: IntRange
        get() = rubyRange ?: (0..annotatedString.l().length)

    val distanceOfRuby: Int
        get() = rangeOfRuby.last - rangeOfRuby.first + 1
}
