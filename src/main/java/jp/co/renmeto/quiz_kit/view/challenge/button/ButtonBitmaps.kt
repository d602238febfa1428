/*
 * Holds the shared state images for the input and output buttons.
 */
package jp.co.renmeto.quiz_kit.view.challenge.button

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * 入出力ボタンの状態ごとの画像（全ボタンで共有）
 */
class ButtonBitmaps(val selected: Bitmap, val used: Bitmap, val unused: Bitmap) {
    /**
     * The rectangle covers the whole used image, and it is also used to draw selected, so all
     * three images need the same size to be drawn whole.
     */
    val sourceRect = Rect(0, 0, used.width, used.height)
}
