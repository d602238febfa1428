/*
 * Draws a round badge: a white disc with a colored ring, plus 20 colored dots spaced evenly just
 * inside the ring. Everything is fitted to a square as tall as the view and centered horizontally.
 * Every size is derived from that square's side, so the badge scales with the view height.
 */
package jp.co.renmeto.quiz_kit.view.common.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import jp.co.renmeto.quiz_kit.R
import kotlin.math.cos
import kotlin.math.sin

class TrophyCircleView
  @JvmOverloads
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) :
  View(context, attrs, defStyleAttr) {
    // Read from resources on each access; the ring and the dots share this color.
    val trophyCircleColor: Int
      get() = context.getColor(R.color.qk_challenge_list_v2_gage_max_color)

    override fun onDraw(canvas: Canvas) {
      // 高さを一辺とする正方形を横方向の中央に置く
      val canvasWd = canvas.width
      val canvasHg = canvas.height
      // Example: a 300 x 100 canvas gives offsetX 100 and a square spanning 100 to 200.
      val offsetX = (canvasWd - canvasHg) / 2
      val bounds = Rect(offsetX, 0, canvasHg + offsetX, canvasHg)

      // 真ん中の円
      val circlePaint = Paint()
      circlePaint.color = Color.WHITE
      circlePaint.isAntiAlias = true
      val circleCenterX = bounds.centerX().toFloat()
      val circleCenterY = bounds.centerY().toFloat()
      val circleWd = bounds.width().toFloat()

      // 外側の円
      val strokeWidth = circleWd * 0.05f
      // With a side of 100, the stroke is 5 and the radius 45, so the ring, centered on that
      // radius, stays inside the square.
      val circleRadius = circleWd / 2 - strokeWidth
      canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, circlePaint)

      val circleOutlinePaint = Paint()
      circleOutlinePaint.color = trophyCircleColor
      circleOutlinePaint.isAntiAlias = true
      circleOutlinePaint.style = Paint.Style.STROKE
      circleOutlinePaint.strokeWidth = strokeWidth
      canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, circleOutlinePaint)

      // dot
      val dotPaint = Paint()
      dotPaint.color = trophyCircleColor
      dotPaint.isAntiAlias = true
      val dotRadius = strokeWidth * 0.75f

      // 外側の円のサイズから中心までの距離を求める。dotが外側にはみ出ないようにdotの半径を引く
      val dotToCentralRadius = circleRadius - dotRadius
      val circleCenterX2 = bounds.centerX()
      val circleCenterY2 = bounds.centerY()

      // 20 dots
      val dotsCount = 20
      val angle = 360f / dotsCount
      for (i in 0 until dotsCount) {
        // Angle 0 is at the right of the center. Because canvas y grows downward, the dots go
        // clockwise in 18 degree steps. With a side of 100, each dot center sits 41.25 from the
        // center.
        val radian = Math.toRadians((i * angle).toDouble())
        // 中心から等角度でdotを円周上に並べる
        val dotCenterX = circleCenterX2.toFloat() + (dotToCentralRadius * cos(radian)).toFloat()
        val dotCenterY = circleCenterY2.toFloat() + (dotToCentralRadius * sin(radian)).toFloat()
        canvas.drawCircle(dotCenterX, dotCenterY, dotRadius, dotPaint)
      }
    }
  }
