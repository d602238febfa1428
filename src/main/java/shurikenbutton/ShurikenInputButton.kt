/*
 * Draws a custom face on top of what InteractiveButton draws: an eight-vertex star path centred in
 * the view, shaded by selection state, with the button title in white over it.
 */
package shurikenbutton

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.button.InteractiveButton
import jp.co.renmeto.quiz_kit.view.challenge.button.QuestionButtonStatus
import kotlin.math.cos
import kotlin.math.sin

/**
 * 手裏剣の入力ボタン: 四方手裏剣の形に回答候補の文字を載せる。選ぶと回りながら飛んでいく（[InteractiveButton]）
 */
class ShurikenInputButton(context: Context) : InteractiveButton(context) {
    private val star = Path()
    private val bounds = Rect()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Unused buttons and blank titles keep only what the base class draws.
        if (status == QuestionButtonStatus.UNUSED || buttonTitle.isBlank()) return
        val cx = width / 2f
        val cy = height / 2f
        star.reset()
        // Vertices alternate between the full radius (even i) and 40% of it (odd i), 45° apart,
        // starting straight up at -90°, which gives four long points. For example, in a 100×80
        // view the radius is min(50, 40) = 40 for the points and 16 for the notches.
        for (i in 0 until 8) {
            val r = if (i % 2 == 0) minOf(cx, cy) else minOf(cx, cy) * 0.4f
            val angle = Math.PI / 4 * i - Math.PI / 2
            val x = cx + r * cos(angle).toFloat()
            val y = cy + r * sin(angle).toFloat()
            if (i == 0) star.moveTo(x, y) else star.lineTo(x, y)
        }
        star.close()
        paint.color = if (status == QuestionButtonStatus.SELECTED) Color.GRAY else Color.DKGRAY
        canvas.drawPath(star, paint)
        paint.color = Color.WHITE
        // Text size follows the width alone, at 40% of it. The title is then fitted inside the
        // whole view bounds, not just the star.
        paint.textSize = width * .4f
        bounds.set(0, 0, width, height)
        ScreenMetrics.drawText(canvas, buttonTitle, bounds, paint)
    }
}
