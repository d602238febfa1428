/*
 * Keeps one decoded Bitmap per drawable resource ID, so repeated requests share a single instance
 * until releaseAllBitmap recycles and drops them all.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.SparseArray

object BitmapManager {
    var bitmaps = SparseArray<Bitmap>()

    fun createBitmap(context: Context, resourceID: Int): Bitmap {
        bitmaps.get(resourceID)?.let {
            return it
        }
        return BitmapFactory.decodeResource(context.resources, resourceID).also {
            bitmaps.put(resourceID, it)
        }
    }

    fun releaseAllBitmap() {
        synchronized(this) {
            val size = bitmaps.size()
            for (i in 0 until size) {
                // A recycled bitmap can no longer be drawn, so callers must not keep references
                // past this call; later createBitmap calls decode the resource again.
                bitmaps.valueAt(i).recycle()
            }
            bitmaps.clear()
        }
    }
}
