/*
 * Text input button drawn as a rounded rectangle instead of a bitmap. It is hidden when its title
 * is blank and it never spins. Its colours and padding are read once into a companion theme shared
 * by all instances, and its text size and minimum width are fixed on the first measure.
 */
package jp.co.renmeto.quiz_kit.view.challenge.button

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

class TextInputButton(context: Context, attrs: AttributeSet?)
    : InteractiveButton(context, attrs), InputButton {
    companion object {
        private var sharedTheme: ButtonTheme? = null
    }

    override var buttonTitle = ""
        set(value) {
            // The base setter updates status and unlinking first, and this override then hides
            // blank titles with GONE.
            super.buttonTitle = value
            visibility = if (value.isBlank()) View.GONE else View.VISIBLE
            field = value
        }

    private var textSize = 0f
    private var minHeight = 0

    init {
        if (sharedTheme == null) {
            sharedTheme = ButtonTheme(
                background = ContextCompat.getColor(context, R.color.qk_theme_menu_background),
                input = ContextCompat.getColor(context, R.color.qk_theme_tint),
                text = ContextCompat.getColor(context,R.color.qk_theme_text_color),
                innerPadding = context.resources.getDimensionPixelSize(R.dimen.qk_padding_s))
        }
    }

    override fun measureWidth(widthMeasureSpec: Int, heightMeasureSpec: Int): Int {
        // The first call fixes minHeight to the passed height value and the text size to half of
        // it, and later calls reuse both.
        if (minHeight == 0) {
            minHeight = heightMeasureSpec
            textSize = (heightMeasureSpec / 2).toFloat()
            paint.textSize = textSize
        }

        val padding = (sharedTheme?.innerPadding ?: 0) * 2
        val width = super.measureWidth(widthMeasureSpec, heightMeasureSpec)

        // Width is at least minHeight: with height 80, padding 8 and text 30 px wide, max(80, 46)
        // gives 80.
        return Math.max(minHeight, width + padding)
    }

    override fun spinForward() {
        // 回転しない
    }

    override fun spinBackward() {
        // 回転しない
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The shared rect is overwritten with local bounds here, replacing what setRectAndLayout
        // stored. The corner radius equals the theme padding.
        sharedTheme?.let { theme ->
            rect.set(0, 0, width, height)
            paint.color = if (status == QuestionButtonStatus.SELECTED) theme.input else theme.background
            canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), theme.innerPadding.toFloat(), theme.innerPadding.toFloat(), paint)

            // Only USED draws the title, so a SELECTED button shows just the tint colour.
            if (status == QuestionButtonStatus.USED) {
                paint.textSize = textSize
                paint.color = theme.text
                ScreenMetrics.drawText(canvas, buttonTitle, rect, paint)
            }
        }
    }
}
