/*
 * Holds the placement of one input button. Its width is fixed at construction as the larger of its
 * measured width and minWidth, while row, column and rect start at 0 and an empty Rect.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shooter

import android.graphics.Rect
import jp.co.renmeto.quiz_kit.view.challenge.button.InputButton

/**
 * シューターの入力ボタン1つの並べ方（行・列と矩形）。幅は文字幅と [minWidth] の大きい方
 */
class ButtonLayoutEntry(val button: InputButton, minWidth: Int) {
    val width: Int = maxOf(button.measureWidth(0, 0), minWidth)
    var row = 0
    var column = 0
    val rect = Rect()
}
