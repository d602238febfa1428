/*
 * Draws the question text left-aligned and vertically centered. The StaticLayout is rebuilt on
 * every draw from the current question, the answer flag and the current size.
 */
package eikaiwa

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionDescriptionView

/**
 * 英会話の問題文。会話文を左寄せで描き、正解の表示中は空欄 "(    )" に正解を入れる
 */
class EikaiwaQuestionDescriptionView(context: Context) : QuestionDescriptionView(context) {
    private val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = context.resources.getDimensionPixelSize(R.dimen.qk_kanji_yomi_question_type_description_textSize).toFloat()
    }

    override fun drawContent(canvas: Canvas) {
        // Nothing is drawn until a question is set.
        val q = question ?: return
        // replace fills every occurrence of BLANK. For example, "I (    ) fine." with answer "am"
        // becomes "I ( am ) fine.".
        val text = if (isShowAnswer) q.description.replace(BLANK, "( ${q.answer} )") else q.description
        // The width is clamped to at least 1, so it stays positive when the padding takes the
        // whole view width.
        val textWidth = (width - paddingLeft - paddingRight).coerceAtLeast(1)
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, textWidth)
            .setAlignment(Layout.Alignment.ALIGN_NORMAL).build()
        canvas.save()
        // Centers the text block vertically. Text taller than the view starts at the top instead
        // of moving up off the canvas.
        canvas.translate(paddingLeft.toFloat(), ((height - layout.height) / 2f).coerceAtLeast(0f))
        layout.draw(canvas)
        // restore undoes the translate, so later drawing on the canvas is not shifted.
        canvas.restore()
    }

    companion object {
        /**
         * A marker of four spaces inside parentheses; only text that matches it exactly is
         * replaced.
         */
        const val BLANK = "(    )"
    }
}
