/*
 * Draws a question straight onto the Canvas instead of using child views. onDraw calls
 * drawContent, which fits the question image, if there is one, into the top half of the padded
 * area and centres the text in the space below it. Each setter calls invalidate, so a change to
 * question, isShowAnswer, text size or line spacing shows on the next frame. descriptionImage
 * renders the same drawing into a bitmap for sharing.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

/**
 * 問題文（と問題画像）を描画するView。isShowAnswer の間は正解も描く
 */
open class QuestionDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    open var question: Question? = null
        set(value) {
            field = value
            invalidate()
        }

    open var isShowAnswer = false
        set(value) {
            field = value
            invalidate()
        }

    private val textPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK }
    private var textSizeResID = 0
    /**
     * Holds the extra spacing in pixels and the multiplier passed to StaticLayout; the default of
     * 0 and 1 means normal spacing.
     */
    private var lineSpacing = Pair(0f, 1f)

    /** 問題文の文字の大きさ（指定がなければ問題種別の大きさ） */
    fun setTextSize(resID: Int) { textSizeResID = resID; invalidate() }

    fun setLineSpacing(add: Int, mult: Float) { lineSpacing = Pair(add.toFloat(), mult); invalidate() }

    init {
        // A LinearLayout, like other ViewGroups, skips onDraw by default. Clearing this flag is
        // what makes drawContent run at all.
        setWillNotDraw(false)
        AppState.app.challengeTextTypeFace?.let { textPaint.typeface = it }
    }

    open fun onChallengeStart(challenge: Challenge) {}

    open fun onOutQuestion() {}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawContent(canvas)
    }

    /** 問題文を中央に、画像があればその上に描く */
    open fun drawContent(canvas: Canvas) {
        // Without a question, only the background and any children are drawn.
        val q = question ?: return
        val padding = paddingLeft
        var textTop = paddingTop
        if (q.imagePath.isNotBlank()) {
            val bitmap = BitmapManager.createBitmap(context, ScreenMetrics.getDrawableResId(context, q.imagePath))
            val height = (height - paddingTop - paddingBottom) / 2
            // Example: a 600×800 view with padding 20 and a 400×300 image. The available height is
            // (800-40)/2 = 380, and the scale is min(560/400, 380/300) ≈ 1.267. The image is drawn
            // at 506×380 with left = (600-506)/2 = 47. paddingLeft is used for both sides.
            val scale = minOf((width - padding * 2f) / bitmap.width, height.toFloat() / bitmap.height)
            val w = (bitmap.width * scale).toInt()
            val h = (bitmap.height * scale).toInt()
            val left = (width - w) / 2
            canvas.drawBitmap(bitmap, null, Rect(left, textTop, left + w, textTop + h), null)
            textTop += h
        }
        // The text size comes from the resource given to setTextSize when it is set, and otherwise
        // from the question type. scaleForCompact then adjusts the pixel size.
        textPaint.textSize = ScreenMetrics.scaleForCompact(
            resources.getDimensionPixelSize(if (textSizeResID != 0) textSizeResID else q.quizCategory.questionType.answerTextSizeResID)).toFloat()
        val text = if (isShowAnswer) "${q.description}\n\n${q.answer}" else q.description
        // Clamping to 1 keeps StaticLayout from getting a zero or negative width when the view is
        // narrower than its padding, for example before layout.
        val textWidth = (width - padding * 2).coerceAtLeast(1)
        val layout = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, textWidth)
            .setAlignment(Layout.Alignment.ALIGN_CENTER).setLineSpacing(lineSpacing.first, lineSpacing.second).build()
        canvas.save()
        // Continuing the example, textTop is 400 and a layout 200 high gives an offset of
        // (800-20-400-200)/2 = 90. Text taller than the space gets offset 0, so it starts right
        // under the image and may run past the bottom.
        canvas.translate(padding.toFloat(), textTop + ((height - paddingBottom - textTop - layout.height) / 2f).coerceAtLeast(0f))
        layout.draw(canvas)
        canvas.restore()
    }

    /** 問題の表示を画像にしたもの（シェア用） */
    fun descriptionImage(): Bitmap {
        // createBitmap throws for a zero size, so a view not yet laid out gives a 1×1 bitmap
        // instead. draw() also renders the background and children, not only drawContent.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        return bitmap
    }
}
