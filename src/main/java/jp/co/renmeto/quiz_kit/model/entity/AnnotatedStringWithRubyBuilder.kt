package jp.co.renmeto.quiz_kit.model.entity

import androidx.compose.ui.graphics.D_2
import androidx.compose.ui.text.c_2
import androidx.compose.ui.text.style.j_2
import androidx.compose.ui.text.u_2

class AnnotatedStringWithRubyBuilder {
    private var annotatedString: c_2 = c_2.a_2().l()
    private var ruby: String? = null
    private var rubyRange: IntRange? = null
    private var strong: String? = null

    fun addText(
        text: String,
        color: D_2? = null,
        underline: Boolean = false,
        strikethrough: Boolean = false
    ) {
        val b = c_2.a_2()
        b.f(annotatedString)

        val c = color?.B() ?: D_2.b.h()

        val decoration = if (underline && strikethrough) {
            j_2.b.d().f(j_2.b.b())
        } else if (underline) {
            j_2.b.d()
        } else if (strikethrough) {
            j_2.b.b()
        } else {
            null
        }

        val i = b.k(u_2(color = c, textDecoration = decoration))
        try {
            b.h(text)
        } finally {
            b.j(i)
        }
        annotatedString = b.l()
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
