/*
 * Draws an output button sized to its text. measureWidth sets the text size from the height and
 * returns the wider of the height or the text plus padding. onDraw paints a rounded box with the
 * title only when the button is USED.
 */
package jp.co.renmeto.quiz_kit.view.challenge.button

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

/**
 * 文字幅に合わせて並べる出力ボタン。入っている文字を角丸の枠に描く
 */
class FlexibleOutputButtonView(context: Context, attrs: AttributeSet?) : AnswerButton(context, attrs) {
    private val theme = ButtonTheme(
        background = ContextCompat.getColor(context, R.color.qk_theme_menu_background),
        input = ContextCompat.getColor(context, R.color.qk_theme_tint),
        text = ContextCompat.getColor(context, R.color.qk_theme_text_color),
        innerPadding = context.resources.getDimensionPixelSize(R.dimen.qk_padding_s))

    override fun measureWidth(widthMeasureSpec: Int, heightMeasureSpec: Int): Int {
        // The text size is half the height value passed in, and the same paint is later used in
        // onDraw.
        paint.textSize = heightMeasureSpec / 2f
        // The width is at least the height: with height 80 and padding 8, text measuring 100 gives
        // 116, and text measuring 30 gives 80.
        return maxOf(heightMeasureSpec, super.measureWidth(widthMeasureSpec, heightMeasureSpec) + theme.innerPadding * 2)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (status != QuestionButtonStatus.USED) return
        // rect is reset to the full view on every draw before the text is placed in it.
        rect.set(0, 0, width, height)
        paint.color = theme.background
        // The corner radius equals innerPadding.
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), theme.innerPadding.toFloat(), theme.innerPadding.toFloat(), paint)
        paint.color = theme.text
        ScreenMetrics.drawText(canvas, buttonTitle, rect, paint)
    }
}
