/*
 * Draws one dot per pager page in a horizontally centered row, with the current page in
 * colorCurrent. It redraws when the colors change, when a pager is attached, and on every page
 * selection.
 */
package indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager のページ数と今のページを点で示す
 */
class PageIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var pager: ViewPager? = null
    private var colorNormal = Color.LTGRAY
    private var colorCurrent = Color.DKGRAY
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setColorNormalDefault(color: Int) {
        colorNormal = color
        invalidate()
    }

    fun setColorCurrentDefault(color: Int) {
        colorCurrent = color
        invalidate()
    }

    /**
     * Each call adds another page-change listener to the given pager.
     */
    fun setViewPager(pager: ViewPager) {
        this.pager = pager
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = invalidate()
        })
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Nothing is drawn until a pager is set, and a pager without an adapter gives no dots.
        val pager = pager ?: return
        val count = pager.adapter?.count ?: 0
        // The radius is a quarter of the height. Dot centers are 3 radii apart, and left is the
        // center of the first dot. For example, width 300, height 40 and 3 pages give radius 10
        // and centers at 120, 150 and 180.
        val radius = height / 4f
        val left = (width - count * radius * 3) / 2 + radius * 1.5f
        for (i in 0 until count) {
            // Only the dot whose index equals currentItem uses colorCurrent.
            paint.color = if (i == pager.currentItem) colorCurrent else colorNormal
            canvas.drawCircle(left + i * radius * 3, height / 2f, radius, paint)
        }
    }
}
