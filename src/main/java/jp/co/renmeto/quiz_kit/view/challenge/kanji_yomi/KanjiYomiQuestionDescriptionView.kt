/*
 * Draws a question's description centered in the view, with the part to be read in red and
 * underlined. When the answer is revealed, the answer kana is drawn at half size, centered above
 * that part. Setting question picks the text size and underline offset, so it must happen before
 * drawContent uses them. drawContent splits the description into prefix, asked part and suffix,
 * measures each with kanjiPaint, and draws them left to right.
 */
package jp.co.renmeto.quiz_kit.view.challenge.kanji_yomi

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.common.DrawableQuestionDescriptionView
import kotlin.math.floor
import text.TextMetrics

class KanjiYomiQuestionDescriptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : DrawableQuestionDescriptionView(context, attrs, defStyle) {
    private var textSize = 0
    private var wordTextSize: Int = 0
    private var descriptionTextSize: Int = 0
    private var descriptionLTextSize: Int = 0
    /**
     * Gap in pixels from the description baseline down to the underline, one sixth of textSize,
     * e.g. 8 for a 48 px text size.
     */
    private var underlineOffset = 0
    var kanjiPaint = Paint()
    var kanaPaint = Paint()
    var paint = Paint()

    override var question: Question?
        get() = super.question
        set(value) {
            super.question = value
            // WORD and WORD_DESCRIPTON use the word size and DESCRIPTION the description size; any
            // other type, including a null question or category, falls back to the large
            // description size.
            textSize = when (value?.quizCategory?.questionType) {
                QuestionType.WORD, QuestionType.WORD_DESCRIPTON -> wordTextSize
                QuestionType.DESCRIPTION -> descriptionTextSize
                else -> descriptionLTextSize
            }
            textSize = ScreenMetrics.scaleForCompact(textSize)
            underlineOffset = textSize / 6
        }
    
    override fun drawContent(canvas: Canvas) {
        question?.let { question ->
            val readingToAsk = when {
                question.description2.isNotBlank() -> question.description2
                else -> question.description
            }
            val indexOfReadingToAsk = question.description.indexOf(readingToAsk)
            // If description2 does not occur in description there is no span to mark, so nothing
            // is drawn at all.
            if(indexOfReadingToAsk == -1) {
                return
            }
            val answer = when {
                isShowAnswer -> question.answer
                else -> ""
            }
            kanjiPaint.textSize = textSize.toFloat()
            kanaPaint.textSize = (textSize / 2).toFloat()
            val answerTextMetrics = TextMetrics(kanaPaint, answer)
            val descriptionTextMetrics = TextMetrics(kanjiPaint, question.description)
            val answerTextBaseLineY: Int
            val descriptionTextBaseLineY: Int
            // With an answer shown, the kana line sits just above the description line
            if(answer.isNotBlank()) {
                val descriptionAscent = descriptionTextMetrics.ascent
                val answerAscent = answerTextMetrics.ascent
                // Both baselines come from the two ascents reported by TextMetrics, so the kana
                // and description lines are vertically centered as one block, with an eighth of
                // each ascent as spacing.
                descriptionTextBaseLineY = ((height + descriptionAscent + answerAscent) / 2) - (descriptionAscent / 8)
                answerTextBaseLineY = (descriptionTextBaseLineY - descriptionAscent) + (answerAscent / 8)
            }
            else {
                // Without an answer, answerTextBaseLineY only serves as the top of the single
                // description line, centered by its height.
                answerTextBaseLineY = (height - descriptionTextMetrics.height) / 2
                descriptionTextBaseLineY = answerTextBaseLineY + descriptionTextMetrics.ascent
            }
            val description1 = if(indexOfReadingToAsk > 0) question.description.substring(0, indexOfReadingToAsk) else ""
            // When the asked part ends the description, substring returns an empty suffix.
            val description3 = if(indexOfReadingToAsk < question.description.length - 1) question.description.substring(indexOfReadingToAsk + readingToAsk.length, question.description.length) else ""
            val width1 = kanjiPaint.measureText(description1)
            val width2 = kanjiPaint.measureText(readingToAsk)
            val width3 = kanjiPaint.measureText(description3)
            val textWidth = width1 + width2 + width3
            // The whole line is centered: with a view width of 500 and parts measuring 100, 80 and
            // 120, drawing starts at 100 and the asked part at 200.
            val baseLineX = (width - textWidth) / 2
            val x2OfDescription = baseLineX + width1
            canvas.drawText(description1, baseLineX.toFloat(), descriptionTextBaseLineY.toFloat(), kanjiPaint)
            // The part to be read is drawn in red and underlined
            kanjiPaint.color = Color.RED
            canvas.drawText(readingToAsk, x2OfDescription, descriptionTextBaseLineY.toFloat(), kanjiPaint)
            val underlineY = (descriptionTextBaseLineY + underlineOffset).toFloat()
            canvas.drawLine(x2OfDescription, underlineY, x2OfDescription + width2, underlineY, paint)
            kanjiPaint.color = Color.BLACK
            canvas.drawText(description3, x2OfDescription + width2, descriptionTextBaseLineY.toFloat(), kanjiPaint)

            if(answer.isNotBlank()) {
                // The kana is centered over the asked part, not over the whole line.
                val answerLineX = x2OfDescription + (width2 - answerTextMetrics.width) / 2
                canvas.drawText(answer, answerLineX, answerTextBaseLineY.toFloat(), kanaPaint)
            }
        }
    }

    init {
        val res = context.resources
        wordTextSize = res.getDimensionPixelSize(R.dimen.qk_kanji_yomi_question_type_word_textSize)
        descriptionTextSize = res.getDimensionPixelSize(R.dimen.qk_kanji_yomi_question_type_description_textSize)
        descriptionLTextSize = res.getDimensionPixelSize(R.dimen.qk_kanji_yomi_question_type_description_l_textSize)
        kanjiPaint.color = Color.BLACK
        kanaPaint.color = Color.BLACK
        if(AppState.app.challengeTextTypeFace != null) {
            kanjiPaint.typeface = AppState.app.challengeTextTypeFace
            kanaPaint.typeface = AppState.app.challengeTextTypeFace
        }
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        // The underline width is 1.33 dp converted to pixels and floored to a whole pixel.
        paint.strokeWidth = floor(ScreenMetrics.dpToPxFloat(1.33f).toDouble()).toFloat()
    }

    companion object {
        const val DEFAULT_SIZE = 8
    }
}
