/*
 * Collects styled text fragments, one ruby and one emphasised fragment as mutable state, then
 * copies them into an AnnotatedStringWithRuby; addText and setRuby may be called in any order
 * before build.
 */
package jp.co.renmeto.quiz_kit.model.entity

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration

class AnnotatedStringWithRubyBuilder {
    /**
     * Starts empty, and each addText call replaces it with a longer copy.
     */
    private var annotatedString: AnnotatedString = AnnotatedString.Builder().toAnnotatedString()
    private var ruby: String? = null
    private var rubyRange: IntRange? = null
    private var strong: String? = null

    fun addText(
        text: String,
        color: Color? = null,
        underline: Boolean = false,
        strikethrough: Boolean = false
    ) {
        val b = AnnotatedString.Builder()
        b.append(annotatedString)

        // Unspecified leaves the colour to the surrounding text style.
        val c = color ?: Color.Unspecified

        val decoration = if (underline && strikethrough) {
            TextDecoration.Underline.plus(TextDecoration.LineThrough)
        } else if (underline) {
            TextDecoration.Underline
        } else if (strikethrough) {
            TextDecoration.LineThrough
        } else {
            null
        }

        val i = b.pushStyle(SpanStyle(color = c, textDecoration = decoration))
        try {
            b.append(text)
        } finally {
            // pop(i) closes the span at the end of this fragment, so only this text carries the
            // style.
            b.pop(i)
        }
        annotatedString = b.toAnnotatedString()
        // Only text given an explicit colour becomes strong, and a later coloured call overwrites
        // an earlier one.
        if (color != null) {
            strong = text
        }
    }

    fun setRuby(rubyText: String, range: IntRange? = null) {
        this.ruby = rubyText
        this.rubyRange = range
    }

    fun build(): AnnotatedStringWithRuby {
        return AnnotatedStringWithRuby(annotatedString, ruby, rubyRange, strong)
    }
}
