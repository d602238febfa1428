/*
 * Small helpers for reading row arrays and lists, laying out and attaching views, and rewriting
 * text markup.
 */
package app.util2

import android.content.Context
import android.graphics.PixelFormat
import android.graphics.Rect
import android.view.View
import android.view.WindowManager
import kotlin.random.Random

/**
 * The range is clamped to the array size: with size 5, start 3 and count 4, only indices 3 and 4
 * are read, and blank entries are dropped.
 */
internal fun Array<String>.collectNonBlank(start: Int, count: Int) =
		(start until (start + count).coerceAtMost(size)).map { elementOrEmpty(it) }.filter { !it.isBlank() }

/**
 * Wraps the index: with 3 items, index 7 gives item 1; an empty list or a negative index throws.
 */
internal fun <T> cyclicGet(list: List<T>, index: Int) = list[index % list.size]

internal fun removeFromWindow(v: View) = (v.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(v)

internal fun View.layoutToRect(r: Rect) = layout(r.left, r.top, r.right, r.bottom)

/**
 * Turns width and height into right and bottom edges.
 */
internal fun View.layoutBox(left: Int, top: Int, width: Int, height: Int) = layout(left, top, left + width, top + height)

/**
 * CRLF pairs are replaced first, so each pair becomes one <br /> before lone LFs are replaced.
 */
internal fun String.newlinesToBr() = if (isBlank()) this else "\r\n".toRegex().replace(this, "<br />").let { "\n".toRegex().replace(it, "<br />") }

// v を 0 以上 j 未満の乱数だけ上下どちらかへずらす
internal fun jitter(v: Int, j: Int) = if (j <= 0) v else ((if (Random.nextBoolean()) 1 else -1) * Random.nextInt(j)) + v

/**
 * The lazy group keeps the text between "<img" and "/>": "<img x/>" becomes "img: x".
 */
internal fun String.replaceImgTags() = "<img(.+?)/>".toRegex().replace(this, "img:$1")

internal fun String.stripTags() = "<.+?>".toRegex().replace(this, "")

/**
 * Indices at or past the end return default, while negative indices still throw.
 */
internal fun <T> List<T>.getOrElse(index: Int, default: T) = if (index < size) this[index] else default

internal fun <T> Array<T>.elementOrDefault(index: Int, default: T) = if (index < size) get(index) else default

internal fun List<String>.elementOrEmpty(index: Int) = getOrElse(index, "")

internal fun Array<String>.elementOrEmpty(index: Int) = elementOrDefault(index, "")

internal fun Rect.setBounds(left: Int, top: Int, width: Int, height: Int) { this.left = left; this.top = top; right = left + width; bottom = top + height }

internal fun View.addFullScreenToWindow() {
	val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
	val params = WindowManager.LayoutParams().apply {
		width = WindowManager.LayoutParams.MATCH_PARENT
		height = WindowManager.LayoutParams.MATCH_PARENT
		format = PixelFormat.TRANSLUCENT
	}
	// Adds the view only if it has no parent, so repeated calls do not add it twice.
	if (parent == null) windowManager.addView(this, params)
}

/**
 * split("") leaves empty strings at both ends: "ab" gives "", "a", "b", "", and the filter keeps
 * only "a" and "b".
 */
internal fun String.splitToNonEmptyChars(): List<String> = split("").filter { it.isNotEmpty() }
