/*
 * Renders an award certificate into a 750×1334 ARGB bitmap from an AwardCertificateInfo. The
 * certificate holds a scaled background, the target name beside an app icon, a title, and a
 * three-line message. generate() creates the bitmap and canvas once and runs the draw steps in
 * order, background first so the text lands on top, then caches the result in shareBitmap. Every
 * draw helper reads shareCanvas and returns without drawing if generate() has not set it. share
 * gives a half-size copy of the cached bitmap.
 */
package jp.co.renmeto.quiz_kit.service.award

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.award_certificate.AwardCertificateInfo
import jp.co.renmeto.quiz_kit.model.feature.LocaleEnFeature

class AwardCertificateGenerator constructor(private val context: Context, private val info: AwardCertificateInfo) {
    companion object {
        private const val AWARD_WIDTH = 750
        private const val AWARD_HEIGHT = 1334
    }

    /**
     * Both stay null until the first generate() call, and the draw helpers rely on shareCanvas
     * being set.
     */
    private var shareBitmap: Bitmap? = null
    private var shareCanvas: Canvas? = null

    private fun drawBackground() {
        val canvas = this.shareCanvas ?: return

        val options = BitmapFactory.Options()
        options.inMutable = true

        val bg = BitmapFactory.decodeResource(context.resources, info.imageResId)
        // Stretched to exactly the certificate size with no filtering, whatever the source aspect
        // ratio is.
        val bgScaled = Bitmap.createScaledBitmap(bg, AWARD_WIDTH, AWARD_HEIGHT, false)

        val paint = Paint()
        paint.isAntiAlias = true

        canvas.drawBitmap(bgScaled, 0F, 0F, paint)
    }

    private fun drawIcon(id: Int, size: Int, x: Float, y: Float) {
        val canvas = this.shareCanvas ?: return
        val bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.resources, id), size, size, false)

        val paint = Paint()
        paint.isAntiAlias = true
        paint.textSize = size.toFloat()

        // drawText treats y as the top of the text, so raising the icon by the descent of a font
        // as tall as the icon puts it slightly above that top line.
        val y2 = y - paint.fontMetrics.descent
        canvas.drawBitmap(bitmap, x, y2, paint)
    }

    private fun drawMessage() {
        val y1 = 660F
        val y2 = y1 + 60F
        val y3 = y1 + 120F
        drawText(info.messageTop(context), 48, y1)
        drawText(info.messageMiddle(context), 48, y2)
        drawText(info.messageBottom(context), 48, y3)
    }

    private fun drawTargetName() {
        val targetName = info.targetName(context)
        val targetSubName = info.targetSubName(context)

        val paint = Paint()
        paint.textSize = 36F
        // offsetX is where the name would start if centred at size 36. The name moves right by
        // imageMargin (70 × 0.6 = 42) and the 70px icon starts 42 left of offsetX. The icon
        // therefore ends at offsetX+28, leaving a 14px gap before the name.
        val offsetX = (AWARD_WIDTH - paint.measureText(targetName)) * 0.5f

        val appIconSize = 70F
        val imageMargin = appIconSize * 0.6F
        val y1 = 370F
        drawText(targetName, 36, y1, offsetX + imageMargin)
        drawIcon(R.drawable.award_certificate_app_icon, appIconSize.toInt(), offsetX - imageMargin, y1)

        if (targetSubName.isNotBlank()) {
            val y2 = y1 + 52F
            drawText(targetSubName, 36, y2)
        }
    }

    private fun drawText(text: String, size: Int, y: Float, x: Float? = null) {
        val canvas = this.shareCanvas ?: return

        val stroke = 4.0F
        val strokeY = 2.0F
        val strokeX = 2.0F
        val strokeY2 = 3.0F
        val strokeX2 = 1.0F

        val fillPaint = Paint()
        fillPaint.isAntiAlias = true
        fillPaint.color = 0xffffffff.toInt()
        fillPaint.textSize = size.toFloat()

        val linePaint = Paint()
        linePaint.isAntiAlias = true
        linePaint.color = 0xff000000.toInt()
        linePaint.textSize = size.toFloat()

        val width = fillPaint.measureText(text)
        // With no x the text is centred; for example, a width of 300 gives 0.5 × (750 − 300) =
        // 225.
        val offsetX = x ?: (0.5F * (AWARD_WIDTH - width))
        // ascent is negative, so subtracting it moves the baseline down and y becomes the top of
        // the text.
        val posY = y - linePaint.fontMetrics.ascent

        // White copies shifted a few pixels in many directions form an outline, and the black copy
        // drawn last sits on top of them.
        canvas.drawText(text, offsetX - stroke, posY, fillPaint)
        canvas.drawText(text, offsetX + stroke, posY, fillPaint)
        canvas.drawText(text, offsetX, posY - stroke, fillPaint)
        canvas.drawText(text, offsetX, posY + stroke, fillPaint)

        canvas.drawText(text, offsetX - strokeY, posY - strokeX, fillPaint)
        canvas.drawText(text, offsetX + strokeY, posY + strokeX, fillPaint)
        canvas.drawText(text, offsetX + strokeY, posY - strokeX, fillPaint)
        canvas.drawText(text, offsetX - strokeY, posY + strokeX, fillPaint)

        canvas.drawText(text, offsetX - strokeX2, posY - strokeY2, fillPaint)
        canvas.drawText(text, offsetX - strokeY2, posY - strokeX2, fillPaint)

        canvas.drawText(text, offsetX + strokeX2, posY + strokeY2, fillPaint)
        canvas.drawText(text, offsetX + strokeY2, posY + strokeX2, fillPaint)

        canvas.drawText(text, offsetX + strokeX2, posY - strokeY2, fillPaint)
        canvas.drawText(text, offsetX + strokeY2, posY - strokeX2, fillPaint)

        canvas.drawText(text, offsetX - strokeX2, posY + strokeY2, fillPaint)
        canvas.drawText(text, offsetX - strokeY2, posY + strokeX2, fillPaint)

        canvas.drawText(text, offsetX, posY, linePaint)
    }

    private fun drawTitle() {
        val description = info.title(context)
        // Unless the English locale feature is on, titles longer than 13 characters split at the
        // midpoint onto two lines at y 452 and 510. A 21-character title splits 10 and 11, with
        // the extra character in the second half. Shorter titles use a single line at 475.
        if (description.length > 13 && !LocaleEnFeature.enabled(context)) {
            val mid = description.length / 2
            val descA = description.subSequence(0, mid)
            val descB = description.subSequence(mid, description.length)
            drawText(descA.toString(), 54, 452F)
            drawText(descB.toString(), 54, 510F)
        } else {
            drawText(description, 54, 475F)
        }
    }

    fun generate(): Bitmap {
        // Drawing runs only on the first call, so later calls return the same bitmap even if info
        // would now give different text.
        if (shareBitmap == null) {
            shareBitmap = Bitmap.createBitmap(AWARD_WIDTH, AWARD_HEIGHT, Bitmap.Config.ARGB_8888)
            shareCanvas = Canvas(shareBitmap!!)

            drawBackground()
            drawTargetName()
            drawTitle()
            drawMessage()
        }

        return shareBitmap!!
    }

    /**
     * Each read creates a new 375×667 bitmap scaled from the cached one.
     */
    val share: Bitmap
        get() = Bitmap.createScaledBitmap(generate(), AWARD_WIDTH / 2, AWARD_HEIGHT / 2, false)
}
