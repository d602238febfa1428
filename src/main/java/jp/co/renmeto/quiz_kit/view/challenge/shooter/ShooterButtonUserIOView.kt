/*
 * Lays out a shooter-style board, with output buttons flowing across a top strip and candidate
 * input buttons scattered in rows over an input area. onLayout sizes both areas from the view
 * size. setQuestionWithChallenge places the input buttons inside inputArea, so it relies on
 * onLayout having run first; before that, inputArea is all zeros. onChallengeStart sets the
 * minimum size that layoutOutputButtons applies.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shooter

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import app.util2.jitter
import app.util2.setBounds
import java.util.Collections
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.util.ScreenType
import jp.co.renmeto.quiz_kit.view.challenge.button.InteractiveButton
import jp.co.renmeto.quiz_kit.view.challenge.button.OutputButton
import jp.co.renmeto.quiz_kit.view.challenge.button.QuestionButtonBaseUserIOView
import kotlin.random.Random

/**
 * シューティングゲーム形式のボタン入力に対応する View
 */
class ShooterButtonUserIOView(context: Context, attrs: AttributeSet) : QuestionButtonBaseUserIOView(context, attrs) {

    /**
     * Zero until onChallengeStart runs; after that it is 25dp for WORD questions and 50dp
     * otherwise.
     */
    private var minButtonHeight = 0

    private val outputButtonHeight = context.resources.getDimensionPixelSize(R.dimen.qk_shooter_challenge_user_output_button_layout_height)

    init {
        answerToMaru = false
    }

    override fun layoutOutputButtons() {
        // Collections.sort is stable, so buttons holding an inputButton move to the front while
        // each group keeps its order.
        Collections.sort(outputButtons, inputFirstComparator)
        val rect = outputArea
        var x = rect.left
        var y = rect.top
        val spacing = ScreenMetrics.dpToPx(2)

        for (oButton in outputButtons) {
            val bRect = oButton.rect
            bRect.offsetTo(x, y)
            val w = 0
            // A button measured at 30dp still gets 50dp when the minimum is 50dp.
            val h: Int = maxOf(minButtonHeight, oButton.measureWidth(w, outputButtonHeight))
            bRect.setBounds(x, y, h, outputButtonHeight)
            // On overflow the button moves to the area's left edge on a new line, 2dp below its
            // own bottom.
            if (bRect.right > rect.right) {
                x = rect.left
                y = bRect.bottom + spacing
                bRect.offsetTo(x, y)
            }
            oButton.setRectAndLayout(bRect)
            x += bRect.width() + spacing
        }
    }

    override fun onChallengeStart(challenge: Challenge) {
        super.onChallengeStart(challenge)
        minButtonHeight = ScreenMetrics.dpToPx(if (challenge.quizCategory.questionType == QuestionType.WORD) 25 else 50)
    }

    private val inputArea = Rect(0, 0, 0, 0)
    private val outputArea = Rect(0, 0, 0, 0)
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val width = right - left
        val height = bottom - top
        val outputAreaY = ScreenMetrics.dpToPx(5)
        val outputAreaX = ScreenMetrics.dpToPx(5)
        val outputAreaH = (height * 0.3).toInt()
        outputArea.setBounds(outputAreaX, outputAreaY, width - ScreenMetrics.dpToPx(10), outputAreaH)

        val inputAreaY =  (height * 0.2).toInt()
        val inputAreaH = (height * 0.8).toInt()
        inputArea.setBounds(0, inputAreaY, width, inputAreaH)
    }

    companion object {
        private var inputFirstComparator = InputButtonFirstComparator()
    }

    /*
     * 候補が４つの場合は１列に２つ、５つの場合は１列に３つ、
     * それ以外の場合は１列に最大４つのボタンを配置します。
     */
    override fun setQuestionWithChallenge(challenge: Challenge) {
        super.setQuestionWithChallenge(challenge)
        val candidatesArray = question?.candidateStrings ?: emptyList<String>()

        // 1 to 3 candidates give that many columns, 4 give 2, 5 give 3, and 6 or more give 4.
        var colNumber = minOf(candidatesArray.size, 4) // 列数
        if (candidatesArray.size == 4) {
            colNumber = 2
        }
        if (candidatesArray.size == 5) {
            colNumber = 3
        }
        val candidates = ArrayList<ButtonLayoutEntry>(candidatesArray.size)
        val rowWidths = ArrayList<Int>(colNumber)
        val startX = inputArea.left
        val startY = inputArea.top
        val width = inputArea.width()
        val maxWidth = ScreenMetrics.scaleWidthPx(60)

        // Only buttons with a non-blank title are placed, so this count can differ from
        // candidateStrings.
        for (i in inputButtons) {
            if (i.buttonTitle.isNotBlank()) {
                candidates.add(ButtonLayoutEntry(i, maxWidth))
            }
        }

        var currentX = 0
        var row = 0
        var column = 0
        for (e in candidates) {
            // A new row starts when the column limit is reached or the next button would pass the
            // area width by more than 10px. The finished row's leftover width divided by column+1
            // becomes its gap: a 1000px area with two 200px buttons leaves 600px, so the gap is
            // 200px.
            if (column == colNumber || 10 + width < currentX + e.width) {
                row++
                rowWidths.add((inputArea.width() - currentX) / (column + 1))
                column = 0
                currentX = 0
            }
            e.row = row
            e.column = column
            e.rect.setBounds(startX + currentX, startY, e.width, row)
            currentX += e.width
            column++
        }
        // Recording the last row's gap gives rowWidths row+1 entries, so every e.row can index it.
        rowWidths.add((inputArea.width() - currentX) / (column + 1))
        // row is zero-based, so this case starts at four rows. The height is then split into
        // thirds, and each row starts 30dp less than a button height below the previous one, so
        // rows overlap.
        val smallScreen = ScreenMetrics.SCREEN_TYPE === ScreenType.NORMAL && row >= 3
        val buttonHeight = inputArea.height() / (if (smallScreen) 3 else row + 1)
        val y = buttonHeight - (if (smallScreen) ScreenMetrics.dpToPx(30) else 0)
        val jitterRange = ScreenMetrics.dpToPx(10)
        val jitterRangeMax = ScreenMetrics.dpToPx(20)
        for (e in candidates) {
            val rect = e.rect
            val w = rowWidths[e.row]
            // Vertically each button moves down by row*y and then up by a random pixel count below
            // 10dp on row 0 and below 20dp on later rows.
            rect.offset(
                    jitter(w * (e.column + 1), w / 2),
                    e.row * y - Random.nextInt(if (e.row == 0) jitterRange else jitterRangeMax))
            // Setting bottom after the offset makes every button exactly buttonHeight tall.
            rect.bottom = rect.top + buttonHeight
            e.button.setRectAndLayout(rect)
        }
    }

    override fun createInputButtons(): List<InteractiveButton> {
        val buttons = ArrayList<ShooterUserInputButton>(iNumOfButtons)
        for (i in 0 until iNumOfButtons) {
            val button = ShooterUserInputButton(context, null)
            button.owner = this
            buttons.add(button)
        }
        // The returned list still keeps creation order.
        for (i in buttons.indices.reversed()) { // 先頭のボタンが最前面に描画されるよう逆順に追加する
            addView(buttons[i])
        }
        return buttons
    }

    override fun createOutputButtons(): List<OutputButton> {
        val buttons = ArrayList<ShooterButtonUserIOView2>(oNumOfButtons)
        for (i in 0 until oNumOfButtons) {
            val button = ShooterButtonUserIOView2(context, null)
            buttons.add(button)
            addView(button)
        }
        return buttons
    }

    class InputButtonFirstComparator : Comparator<OutputButton> {
        /**
         * Two buttons that both have, or both lack, an inputButton compare equal.
         */
        override fun compare(lhs: OutputButton, rhs: OutputButton): Int {
            if (lhs.inputButton != null && rhs.inputButton == null) {
                return -1
            } else if (rhs.inputButton != null && lhs.inputButton == null) {
                return 1
            }
            return 0
        }
    }
}
