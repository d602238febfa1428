/*
 * Base view for question descriptions that paint themselves on a Canvas. onDraw does nothing until
 * a question is set, and then hands the canvas to drawContent. drawImage is a helper that paints
 * the question's image, loaded through BitmapManager, into a given rectangle.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

abstract class DrawableQuestionDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    QuestionDescriptionView(context, attrs, defStyle) {

    init {
        // Clears the willNotDraw flag; without this, Android can skip onDraw for this view and
        // nothing would be painted.
        setWillNotDraw(false)
    }

    // Draws the question image scaled to fit and centered within the given bounds.
    protected fun drawImage(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        val q = question

        if (q == null) return

        val width = right - left
        val height = bottom - top

        val bitmap = BitmapManager.createBitmap(context, ScreenMetrics.getDrawableResId(context, q.imagePath))

        val paint = Paint()

        paint.isAntiAlias = true

        var scale = width / bitmap.width.toDouble()
        val scale2 = height / bitmap.height.toDouble()

        val src = Rect(0, 0, bitmap.width, bitmap.height)

        // Keeps the smaller of the two ratios so the whole image fits: for 400x300 bounds and a
        // 200x200 bitmap, 2.0 and 1.5 give 1.5, so a 300x300 image is drawn at left+50, top+0.
        if (!(scale < scale2)) {
            scale = scale2
        }

        val bitmapWidth = (bitmap.width * scale).toInt()
        val bitmapHeight = (bitmap.height * scale).toInt()

        val x = left + (width - bitmapWidth) / 2
        val y = top + (height - bitmapHeight) / 2

        val dest = Rect(x, y, x + bitmapWidth, y + bitmapHeight)

        canvas.drawBitmap(bitmap, src, dest, paint)
    }

    override fun onDraw(canvas: Canvas) {
        if (question == null) return

        drawContent(canvas)
    }
}
