/*
 * Base class for house ad images; subclasses give the impression and click IDs and the action run
 * when the image is pressed.
 */
package jp.co.renmeto.quiz_kit.ad

import android.content.Context

// ハウス広告の 1 枚の画像 (resID) と, 押された時の宣伝先
abstract class HouseAdCreative(val id: String, val resID: Int) {
    abstract val impID: String
    abstract val clickID: String
    abstract fun promote(context: Context)
}
