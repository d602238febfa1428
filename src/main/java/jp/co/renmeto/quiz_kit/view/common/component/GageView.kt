/*
 * Draws a horizontal progress gage from the max and count given to setValues. When max is above
 * 50, onDraw paints one filled part and a gray remainder; otherwise it paints max separate blocks
 * with small gaps between them. Both modes paint rectangles through one shared Paint, Path and
 * RectF, and each installs a rounded outline that clipToOutline uses to round the bar's ends. When
 * count equals max, the whole bar uses the max color instead of red.
 */
package jp.co.renmeto.quiz_kit.view.common.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import jp.co.renmeto.quiz_kit.R

/**
 * ゲージを描画するクラス。
 */
class GageView
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
  View(context, attrs, defStyleAttr) {
    // Stored as given. onDraw draws nothing while max is zero or less, which also keeps the
    // divisions below from dividing by zero.
    private var max = 0
    private var count = 0
    private val bounds = Rect()
    private val segmentRect = RectF()
    private val maxColor = context.getColor(R.color.qk_challenge_list_v2_gage_max_color)
    private val redColor = context.getColor(R.color.qk_challenge_list_v2_gage_red_color)
    private val grayColor = context.getColor(R.color.qk_challenge_list_v2_gage_gray_color)
    // Shared by every rectangle drawn in a frame; each draw sets its color and resets the path
    // first.
    private var paint = Paint()
    private var path = Path()

    init {
      // Clips drawing to the outline installed during drawing, which gives the bar rounded ends.
      clipToOutline = true
    }

    private fun drawContinuous(canvas: Canvas) {
      // Example: count 30 of max 120 gives 0.25, so on a 200 px wide view red covers 0 to 50 and
      // gray covers 50 to 200.
      val ratio = this.count / this.max.toFloat()

      if (this.count == this.max) {
        // 最大値に達したときは全面を最大色で塗る
        this.drawRect(canvas, this.maxColor, RectF(this.bounds))
        return
      }

      this.paint.color = this.redColor
      // 0.x％まで塗る範囲
      this.segmentRect.apply {
        left = 0f
        top = 0f
        right = bounds.width() * ratio
        bottom = height.toFloat()
      }
      this.drawRect(canvas, this.redColor, this.segmentRect)

      // あと100-0.x％を塗る範囲
      this.segmentRect.apply {
        left = bounds.width() * ratio
        top = 0f
        right = bounds.width().toFloat()
        bottom = height.toFloat()
      }
      this.drawRect(canvas, this.grayColor, this.segmentRect)
    }

    private fun drawRect(
      canvas: Canvas,
      color: Int,
      rect: RectF
    ) {
      this.paint.color = color
      path.reset()
      path.addRect(rect, Path.Direction.CW)
      canvas.drawPath(path, this.paint)
      // The outline radius is half the height multiplied by the display density, and the outline
      // always spans the whole view.
      outlineProvider =
        object : ViewOutlineProvider() {
          override fun getOutline(
            v: View,
            outline: Outline
          ) {
            val radius: Float = 0.5f * height * v.resources.displayMetrics.density
            outline.setRoundRect(0, 0, v.width, v.height, radius)
          }
        }
    }

    private fun drawSegments(canvas: Canvas) {
      // セグメントの幅
      val w: Float = bounds.width().toFloat() / max
      // Each block stops this many pixels short of the next block's left edge.
      val gap: Float = if (max > 50) 0f else 3f
      val isMax = count == max

      for (i in 1..max) {
        segmentRect.apply {
          // Example: max 10 on a 200 px view gives w = 20, so block 3 spans 40 to 57.
          left = bounds.left + ((i - 1) * w)
          top = 0f
          right = bounds.left + (i * w) - gap
          bottom = height.toFloat()
        }

        // Blocks up to count are red and the rest are gray; when count equals max, every block
        // uses the max color.
        val color =
          if (isMax) maxColor else if (i <= count) redColor else grayColor

        paint.color = color
        path.reset()
        path.addRect(segmentRect, Path.Direction.CW)
        canvas.drawPath(path, paint)

        this.outlineProvider =
          object : ViewOutlineProvider() {
            override fun getOutline(
              v: View,
              outline: Outline
            ) {
              val radius: Float = 0.5f * height * v.resources.displayMetrics.density
              outline.setRoundRect(0, 0, v.width, v.height, radius)
            }
          }
      }
    }

    /**
     * ゲージ設定の変更
     */
    fun setValues(
      max: Int,
      count: Int
    ) {
      this.max = max
      this.count = count
      // Requests a redraw so the new values show on the next onDraw.
      this.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
      if (max <= 0) return

      // bounds is refreshed from the current size every frame, before either mode reads it.
      bounds.set(0, 0, width, height)

      // 最大値が50を超える場合は連続ゲージで描画する
      if (max > 50) {
        drawContinuous(canvas)
        return
      }

      drawSegments(canvas)
    }
  }
