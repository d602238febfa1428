/*
 * Keeps a sliding window of the latest 40 normalized loudness levels. Each level is drawn as a
 * vertical bar centred on the view's midline, with the oldest bar on the left.
 */
package waveform

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 録音中の音量（SpeechRecognizer の RMS dB）を棒グラフの波形で表示する
 */
class WaveFormView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val levels = ArrayDeque<Float>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    fun setWaveColor(color: Int) {
        paint.color = color
        invalidate()
    }

    /** RMS dB（おおよそ -2〜10）を 0〜1 にして追加する */
    fun addLevel(rmsdB: Float) {
        // Maps -2 dB to 0 and 10 dB to 1, then clamps the result to at least 0.05, so silence
        // still shows a thin bar. For example, 4 dB gives (4 + 2) / 12 = 0.5.
        levels.addLast(((rmsdB + 2f) / 12f).coerceIn(0.05f, 1f))
        while (levels.size > MAX_BARS) levels.removeFirst()
        invalidate()
    }

    fun clear() {
        levels.clear()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Each bar sits in one of 40 equal slots and is half a slot wide around the slot's centre.
        // A level of 1 spans the full height.
        val barWidth = width.toFloat() / MAX_BARS
        val centerY = height / 2f
        levels.forEachIndexed { i, level ->
            val x = (i + 0.5f) * barWidth
            val half = level * height / 2f
            canvas.drawRect(x - barWidth / 4f, centerY - half, x + barWidth / 4f, centerY + half, paint)
        }
    }

    companion object {
        private const val MAX_BARS = 40
    }
}
