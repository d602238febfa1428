/*
 * ScreenMetrics is a singleton that holds display measurements, and init(context) fills them from
 * DisplayMetrics and dimension resources. Until init runs, SCREEN_TYPE throws on access and the dp
 * and scale values keep their defaults of 0 and 1.0. Its scaling helpers compare the screen to a
 * 320 x 640 dp reference, and the resource helpers turn a field name into a resource id through
 * RandomSource.toResourceName and getIdentifier. It also decides whether text goes to a TextView
 * as HTML or plain text, and it draws centred text on a Canvas with an optional split into two
 * lines.
 */
package jp.co.renmeto.quiz_kit.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.widget.TextView
import app.util.AppLauncher
import util.RandomSource
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.PlaySoundButtonFactory
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

object ScreenMetrics {

    /**
     * Being lateinit, this throws UninitializedPropertyAccessException if read before init.
     */
    lateinit var SCREEN_TYPE: ScreenType

    private var isTvDensity = false

    /**
     * True when the short side is at most 320 dp or the device is in landscape. It is exposed
     * read-only through isCompactScreenFlag.
     */
    private var isCompactScreen = false
    val isCompactScreenFlag: Boolean get() = isCompactScreen

    /**
     * These are pixel sizes taken as the min and max of width and height, so they do not change
     * with orientation.
     */
    var screenShortSide = 0
        private set
    var screenLongSide = 0
        private set
    private var shortSideDp = 0
    private var longSideDp = 0
    /**
     * Set in init to short side dp / 320 and long side dp / 640. For example, 1080 x 1920 px at
     * density 3 gives 360/320 = 1.125 and 640/640 = 1.0.
     */
    var widthScale = 1.0f
        private set
    var heightScale = 1.0f
        private set
    var density = 1.0f
        private set

    /**
     * These are the dp scales multiplied by density, so a design dp value becomes pixels in one
     * step. At density 3 with widthScale 1.125, widthScalePx is 3.375.
     */
    var widthScalePx = 1.0f
        private set
    var heightScalePx = 1.0f
        private set

    private var materialMargin = 0

    /**
     * Cached pixel sizes of small dp values, filled by dpToPx in init, so each one is truncated
     * toward zero.
     */
    var dp1: Int = 0
        private set

    var dp2: Int = 0
        private set
    var dp3: Int = 0
        private set
    var dp4: Int = 0
        private set
    private var dp6 = 0
    private var dp8 = 0
    var dp10: Int = 0
        private set

    private var dp12 = 0

    private var dp20 = 0

    private var paddingExtraSmall = 0

    private var paddingSmall = 0
    private var paddingMedium = 0
    private var paddingLarge = 0

    /**
     * Integer math multiplies before dividing, so 50 becomes 40 and 7 becomes 5 (28 / 5).
     */
    fun scaleForCompact(px: Int): Int {
        return if (isCompactScreen) px * 4 / 5 else px
    }

    /**
     * Because it passes a default of 0, a missing raw resource throws instead of returning a
     * fallback.
     */
    fun getRawResId(context: Context, fieldName: String): Int {
        return findResourceId(context, "raw", fieldName, 0)
    }

    fun getDrawableResId(context: Context, fieldName: String): Int {
        return findResourceId(context, "drawable", fieldName, 0)
    }

    /**
     * Performs the same lookup as getDrawableResId but returns 0 for a missing drawable instead of
     * throwing.
     */
    fun getDrawableResIdOrZero(context: Context, fieldName: String): Int {
        val k = RandomSource.toResourceName(fieldName)
        val res = context.resources
        return res.getIdentifier(k, "drawable", context.packageName)
    }

    /**
     *
     * @param defaultResId
     * name に対応するリソースが無い場合は defaultResId を返す。
     */
    fun getDrawableResIdOrDefault(context: Context, fieldName: String, defaultResId: Int): Int {
        return findResourceId(context, "drawable", fieldName, defaultResId)
    }

    fun getStringResId(context: Context, fieldName: String): Int {
        return findResourceId(context, "string", fieldName, 0)
    }

    fun getColorResId(context: Context, fieldName: String): Int {
        return findResourceId(context, "color", fieldName, 0)
    }

    /**
     * A non-zero id found in the app package wins. Otherwise a non-zero default is returned, and
     * failing that it throws NotFoundException naming the type and the original, unconverted name,
     * so a default of 0 can never act as a fallback.
     */
    private fun findResourceId(context: Context, type: String, name: String, defaultResId: Int): Int {
        val key = RandomSource.toResourceName(name)
        val id = context.resources.getIdentifier(key, type, context.packageName)
        if (id != 0) return id
        if (defaultResId != 0) return defaultResId
        throw Resources.NotFoundException("resource of ($type)/($name) in ${context.packageName} is not found ")
    }

    /**
     * Lets callers test for a raw resource before calling getRawResId, which would throw if it is
     * missing.
     */
    fun hasRawResource(context: Context, fieldName: String): Boolean {
        val k = RandomSource.toResourceName(fieldName)
        val res = context.resources
        return( 0 != res.getIdentifier(k, "raw", context.packageName) )
    }

    /**
     * Only text that contains one of the tags checked by hasHtmlMarkup goes through HTML
     * formatting. The regex puts \r\n before \n so that a CRLF becomes a single <br />, which
     * keeps line breaks that HTML would otherwise collapse. Text without markup is set as is,
     * newlines included.
     */
    fun setHtmlText(textView: TextView, text: String) {
        if (hasHtmlMarkup(text)) {
            val brString = text.replace("\\r\\n|\\n".toRegex(), "<br />")
            textView.text = PlaySoundButtonFactory.format(brString)
        } else {
            textView.text = text
        }
    }

    fun setHtmlOrPlainText(textView: TextView, text: String) {
        // With HTML turned off for the app, tags are shown literally as plain text.
        if (!AppState.app.appHTMLEnabled) {
            textView.text = text
        } else {
            setHtmlText(textView, text)
        }
    }

    // アプリ共通のフォントがあれば適用する
    fun applyAppTypeface(textView: TextView) {
        // Does nothing when the app has no typeface. Otherwise it keeps the view's bold and italic
        // style where there is one.
        val global = AppState.app.appTypeFace
        if (global != null) {
            // 既存のstyleだけ継承して適用
            if (textView.typeface != null) {
                textView.setTypeface(global, textView.typeface.style)
            } else {
                textView.setTypeface(global)
            }
        }
    }

    fun hasHtmlMarkup(string: String): Boolean {
        // This is a case-sensitive substring test against this list only, so "<B>" or "<br>" alone
        // does not count. "<font" without ">" matches a font tag with any attributes.
        val markups = arrayOf(
                "<u>", "<font", "<b>", "<sup>", "<i>",
                "<small>", "<big>"
        )
        for (m in markups) {
            if (string.contains(m)) {
                return true
            }
        }
        return false
    }

    fun scaleWidth(px: Int): Int {
        // Applies the dp-based width ratio directly to the value and truncates the result.
        return (px * widthScale).toInt()
    }

    // px -> dp
    fun pxToDp(px: Int): Int {
        // Truncates, so 100 px at density 3 gives 33.
        return (px / density).toInt()
    }

    fun init(context: Context) {
        // The string resource is resolved by resource qualifiers, so the same key yields a
        // different type name per screen bucket. Any unmatched name becomes NORMAL.
        SCREEN_TYPE = ScreenType.fromTypeName(context.getString(R.string.qk_values_distribution_check_string_with_h700dp))
        val dm = context.resources.displayMetrics

        density = dm.density
        val value = (100 * density).toInt()
        isTvDensity = 133 == value
        screenShortSide = min(dm.widthPixels, dm.heightPixels)
        screenLongSide = max(dm.widthPixels, dm.heightPixels)
        // These dp sizes are truncated to Int, while the scales below divide in Float and keep
        // their fractions.
        shortSideDp = (screenShortSide / density).toInt()
        longSideDp = (screenLongSide / density).toInt()
        widthScale = (screenShortSide / density) / 320
        heightScale = (screenLongSide / density) / 640

        widthScalePx = widthScale * density
        heightScalePx = heightScale * density

        // A short side of exactly 320 dp already counts as compact.
        isCompactScreen = 320 >= shortSideDp || AppLauncher.isLandscape(context)

        dp1 = dpToPx(1)
        dp2 = dpToPx(2)
        dp3 = dpToPx(3)
        dp4 = dpToPx(4)
        dp6 = dpToPx(6)
        dp8 = dpToPx(8)
        dp10 = dpToPx(10)
        dp12 = dpToPx(12)
        dp20 = dpToPx(20)
        paddingExtraSmall = context.resources.getDimensionPixelSize(R.dimen.qk_padding_ss)

        paddingSmall = context.resources.getDimensionPixelSize(R.dimen.qk_padding_s)
        paddingMedium = context.resources.getDimensionPixelSize(R.dimen.qk_padding_m)
        paddingLarge = context.resources.getDimensionPixelSize(R.dimen.qk_padding_l)
        materialMargin = context.resources.getDimensionPixelSize(R.dimen.qk_material_margin)
    }

    /**
     * 基準デザインの矩形 (360 x 540)
     */
    val designRect: Rect
        get() = makeRect(0, 0, 360, 540)

    /**
     * Converts x, y, width and height into Rect's left, top, right and bottom, so makeRect(10, 20,
     * 30, 40) gives Rect(10, 20, 40, 60).
     */
    fun makeRect(x: Int, y: Int, width: Int, height: Int): Rect {
        return Rect(x, y, x + width, y + height)
    }

    fun decodeBitmap(context: Context, resId: Int) : Bitmap? {
        // Returns null when BitmapFactory cannot decode the resource.
        return BitmapFactory.decodeResource(context.resources, resId)
    }

    fun dpToPxCeil(dp: Int): Int {
        // Rounds up where dpToPx truncates: at density 2.625, 1 dp gives 3 here but 2 in dpToPx.
        return ceil(density * dp).toInt()
    }

    fun dpToPxFloat(dp: Float): Float {
        return density * dp
    }

    fun dpToPx(dp: Int): Int {
        return (dp * density).toInt()
    }

    fun scaleWidthPx(px: Int): Int {
        return (px * widthScalePx).toInt()
    }

    fun scaleHeightPx(px: Int): Int {
        return (px * heightScalePx).toInt()
    }

    fun drawText(canvas: Canvas, text: String, rect: Rect, paint: Paint) {

        // Passing a max line count of 1 keeps the text on a single line, centred in rect even if
        // it overflows.
        drawTextWrapped(canvas, text, rect, paint, 1)

    }

    // 幅に収まらず複数行が許される場合は、最初の空白で2つに分けて描画する
    fun drawTextWrapped(canvas: Canvas, text: String, rect: Rect, paint: Paint, aMaxLines: Int) {
        // Blank text draws nothing.
        if (text.isBlank()) return

        val metrics = paint.fontMetrics
        var totalWidth = paint.measureText(text)
        // The text is split only when it is wider than rect and more than one line is allowed, and
        // then only at the first space. Without a space, it falls through and draws a single
        // overflowing line.
        if (totalWidth > rect.width() && aMaxLines > 1) {
            val texts = text.split(" ".toRegex(), limit = 2).toTypedArray()
            if (texts.size == 2) {
                // The first rect has zero height at the vertical middle, and the second runs from
                // the middle to the bottom. For a rect from 0 to 100, the lines are centred at 50
                // and 75. Each half is drawn through drawText, so neither half is split again.
                var subRect = Rect(rect.left, rect.top + rect.height() / 2, rect.right, rect.top + rect.height() / 2) // 真ん中
                this.drawText(canvas, texts[0], subRect, paint)
                subRect = Rect(rect.left, rect.top + rect.height() / 2, rect.right, rect.bottom) // big heightの半分
                this.drawText(canvas, texts[1], subRect, paint)
                return
            }
        }
        val xPos = (rect.centerX() - totalWidth / 2).toFloat() // 原点のx
        // Ascent and top are negative while descent and bottom are positive. Subtracting 0.95/4 of
        // their sum from centerY therefore moves the baseline down, so the glyphs sit roughly
        // centred on the rect.
        val yPos = (rect.centerY() - (metrics.ascent + metrics.top + metrics.descent + metrics.bottom) * 0.95f / 4)
        canvas.drawText(text, xPos, yPos, paint)
    }
}
