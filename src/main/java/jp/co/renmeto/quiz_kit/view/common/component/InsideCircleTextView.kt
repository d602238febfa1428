/*
 * Draws the view's text centered inside a white filled circle, painting both itself instead of
 * letting the text view draw its own text. Blank text falls back to the normal text view drawing.
 */
package jp.co.renmeto.quiz_kit.view.common.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class InsideCircleTextView
  @JvmOverloads
  constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
  ) : AppCompatTextView(context, attrs, defStyle) {
    private val paint = Paint()
    private val bounds = Rect()

    fun drawCenteredText(canvas: Canvas) {
      bounds.set(0, 0, canvas.width, canvas.height)
      // Copies the text view's paint so the size and typeface match, then sets the color to gray.
      paint.set(getPaint())
      paint.color = 0xFF888888.toInt()
      val fontMetrics = paint.fontMetrics
      val textWidth = paint.measureText(text, 0, text.length)
      // Example: a 100 px wide canvas and 40 px wide text give x = 30.
      val x = bounds.centerX() - textWidth / 2
      val y = bounds.centerY() - (fontMetrics.ascent + fontMetrics.top + fontMetrics.descent + fontMetrics.bottom) * 0.95f / 4
      canvas.drawText(text, 0, text.length, x.toFloat(), y.toFloat(), paint)
    }

    override fun onDraw(canvas: Canvas) {
      if (text.isBlank()) {
        return super.onDraw(canvas)
      }

      paint.set(getPaint())
      paint.color = 0xFFFFFFFF.toInt()
      // 円を描く
      canvas.drawCircle((canvas.width / 2).toFloat(), (canvas.height / 2).toFloat(), (canvas.width / 2).toFloat(), paint)

      // テキストを描くテキストの位置調整
      drawCenteredText(canvas)
    }
  }
