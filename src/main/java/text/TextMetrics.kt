package text

import android.graphics.Paint
import kotlin.math.ceil

/**
 * [paint] で [text] を1行に描くときの寸法（px）
 */
class TextMetrics(paint: Paint, text: String) {
    /** 文字列の幅 */
    val width: Int = ceil(paint.measureText(text)).toInt()

    /** ベースラインから上端まで */
    val ascent: Int = -paint.fontMetricsInt.ascent

    /** 行の高さ */
    val height: Int = paint.fontMetricsInt.descent - paint.fontMetricsInt.ascent
}
