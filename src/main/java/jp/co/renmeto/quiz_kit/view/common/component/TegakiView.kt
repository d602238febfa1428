/*
 * A freehand drawing view that turns touch gestures into paths stored at half resolution, draws
 * them into an offscreen bitmap, and stretches that bitmap over the whole view. A touch down
 * starts a path, moves extend it with quadratic curves, and up finishes it. Each onDraw clears the
 * bitmap and redraws every stored path, so undo only has to drop the last path. The bitmap is
 * first created in onSizeChanged, so nothing is drawn before the view has a size.
 */
package jp.co.renmeto.quiz_kit.view.common.component

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import kotlin.math.abs

class TegakiView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0,
) : View(context, attrs, defStyle) {
  companion object {
    const val MAX_SIZE = 8
  }

  var touchEventPropagationView: View? = null
  var touchEventPropagationArea: Rect? = null

  private var bitmap: Bitmap? = null
  private var bitmapCanvas: Canvas? = null
  private var drawing = false
  private var hasStrokes = false
  private var currentPath: Path? = null
  private var lastX = 0f
  private var lastY = 0f
  private val bitmapBounds = Rect(0, 0, 0, 0)

  /** 縮小して描画するビットマップの範囲。 */
  private val scaledBounds = Rect(0, 0, 0, 0)
  /**
   * Touch coordinates are divided by this value. For example, an 800x600 view gets a 400x300
   * bitmap, and a touch at (100,50) is stored as (50,25).
   */
  private val scale: Int = 2
  private val paths = ArrayList<Path>()

  private val bitmapPaint =
    Paint(Paint.DITHER_FLAG).apply {
      color = Color.WHITE
    }

  private val strokePaint =
    Paint().apply {
      isAntiAlias = true
      isDither = true
      color = 0xFF0000FF.toInt()
      style = Paint.Style.STROKE
      strokeJoin = Paint.Join.ROUND
      strokeCap = Paint.Cap.ROUND
      strokeWidth = ScreenMetrics.dp3 / 2f
    }

  /**
   * Sizes the bitmap to scaledBounds, with at least 1x1 pixels, because Bitmap.createBitmap
   * rejects a zero width or height.
   */
  private fun createBitmap() {
    bitmap?.recycle()
    val newBitmap =
      Bitmap.createBitmap(
        scaledBounds.width().coerceAtLeast(1),
        scaledBounds.height().coerceAtLeast(1),
        Bitmap.Config.ARGB_8888,
      )
    bitmapCanvas = Canvas(newBitmap)
    bitmap = newBitmap
  }

  private fun continueStroke(
    x: Float,
    y: Float,
  ) {
    val adjustedX = x / scale
    val adjustedY = y / scale

    if (!drawing) return

    val dx = abs(adjustedX - lastX)
    val dy = abs(adjustedY - lastY)
    // The threshold is in bitmap units, so at scale 2 it is 8 view pixels. For example, from last
    // (10,10) to (13,15), dy is 5, so a curve is added with its control at (10,10), ending at the
    // midpoint (11.5,12.5).
    if (dx >= 4 || dy >= 4) {
      currentPath?.quadTo(lastX, lastY, (adjustedX + lastX) / 2.0f, (adjustedY + lastY) / 2.0f)
      lastX = adjustedX
      lastY = adjustedY
    }
  }

  private fun startStroke(
    x: Float,
    y: Float,
  ) {
    val adjustedX = x / scale
    val adjustedY = y / scale

    hasStrokes = true
    // A second down while a stroke is in progress starts no new path, but hasStrokes is still set.
    if (!drawing) {
      val p = Path()
      p.moveTo(adjustedX, adjustedY)
      paths.add(p)
      currentPath = p
      lastX = adjustedX
      lastY = adjustedY
      drawing = true
    }
  }

  private fun endStroke() {
    if (drawing) {
      // Extends the path to the last accepted point, which the curve so far only reached halfway.
      currentPath?.lineTo(lastX, lastY)
      drawing = false
    }
  }

  @Synchronized
  fun clearStrokes() {
    // Skips clearing when nothing has been drawn since the last clear.
    if (!hasStrokes) return
    hasStrokes = false
    paths.clear()
    resetBitmap()
    invalidate()
  }

  fun resetBitmap() {
    // Does nothing until onSizeChanged has created the first canvas.
    if (bitmapCanvas == null) return
    this.createBitmap()
  }

  fun undo() {
    if (paths.isEmpty()) return
    paths.removeLastOrNull()
    invalidate()
  }

  override fun onDraw(canvas: Canvas) {
    // CLEAR mode wipes the bitmap to transparent, so removed paths disappear when all remaining
    // paths are redrawn.
    bitmapCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

    bitmap?.let {
      paths.forEach { path ->
        bitmapCanvas?.drawPath(path, strokePaint)
      }

      canvas.drawBitmap(it, null, bitmapBounds, bitmapPaint)
    }
  }

  override fun onSizeChanged(
    w: Int,
    h: Int,
    oldw: Int,
    oldh: Int,
  ) {
    super.onSizeChanged(w, h, oldw, oldh)
    bitmapBounds.set(0, 0, w, h)
    scaledBounds.set(0, 0, w / scale, h / scale)
    createBitmap()
  }

  override fun onTouchEvent(event: MotionEvent): Boolean {
    val x = event.x
    val y = event.y

    // 指定された領域にタッチイベントを伝播する
    touchEventPropagationView?.apply {
      val area = touchEventPropagationArea
      if (area != null) {
        // When an area is set, events inside it go only to the other view, and no stroke is drawn,
        // unless a stroke is already in progress. Without an area, every event is forwarded and
        // also drawn.
        if (!drawing && area.contains(x.toInt(), y.toInt())) {
          onTouchEvent(event)
          return true
        }
      } else {
        onTouchEvent(event)
      }
    }

    // A touch that starts outside the view's bounds is ignored. Once a stroke has begun, it keeps
    // following the finger.
    if (!drawing && !bitmapBounds.contains(event.x.toInt(), event.y.toInt())) {
      return true
    }

    val adjustedX = if (x < bitmapBounds.left) bitmapBounds.left else if (x > bitmapBounds.right) bitmapBounds.right else x
    val adjustedY = if (y < bitmapBounds.top) bitmapBounds.top else if (y > bitmapBounds.bottom) bitmapBounds.bottom else y
    val adjustedEvenX = event.x - bitmapBounds.left
    val adjustedEvenY = event.y - bitmapBounds.top

    when (event.action) {
      MotionEvent.ACTION_DOWN -> {
        startStroke(adjustedEvenX, adjustedEvenY)
        invalidate()
      }

      MotionEvent.ACTION_MOVE -> {
        continueStroke(adjustedEvenX, adjustedEvenY)
        invalidate()
      }

      MotionEvent.ACTION_UP -> {
        endStroke()
        invalidate()
      }
    }
    return true
  }

  /**
   * All paths share one paint, so a new color also applies to existing strokes on the next draw.
   */
  fun setTextColor(color: Int) {
    strokePaint.color = color
  }
}
