/*
 * Lets the player spell a kanji reading by tapping candidate buttons laid out in a grid, with each
 * tap filling the next output slot. Clear, hint and answer buttons sit beside the grid. Tapped
 * input buttons are disabled, pushed onto selectedButtons and linked to the output button they
 * fill, and clear undoes the most recent tap. checkAnswer reads the linked input titles in
 * output-slot order, builds the answer and posts it. setQuestionWithChallenge resets all buttons
 * and the hint counter for each new question.
 */
package jp.co.renmeto.quiz_kit.view.challenge.kanji_yomi_manual

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.button.InputButton
import jp.co.renmeto.quiz_kit.view.challenge.button.InteractiveButton
import jp.co.renmeto.quiz_kit.view.challenge.button.OutputButton
import jp.co.renmeto.quiz_kit.view.challenge.button.QuestionButtonBaseUserIOView
import app.quiz.ui.ElevatedQuestionButton
import app.quiz.ui.ManualOutputButton

class KanjiYomiManualButtonUserIOView(context: Context, attrs: AttributeSet) : QuestionButtonBaseUserIOView(context, attrs) {
    private val messageImage: ImageView by lazy { findMessageImage(this) }
    // Button size derived from the screen width split across the input columns
    val defaultButtonSize: Int by lazy {
        val w = (owner?.challengeActivity?.let { it.resources.displayMetrics.widthPixels } ?: ScreenMetrics.dpToPx(48)) / iCol
        (w * 0.9).toInt()
    }
    private val buttonSize: Int
        get() = defaultButtonSize
    private var hintIndex: Int = 0
    /**
     * Tapped input buttons in tap order, used by resetButtons to undo the latest one.
     */
    private val selectedButtons = mutableListOf<InputButton>()
    private val answerButton: Button by lazy { findAnswerButton(this) }
    private val clearButton: Button by lazy {findClearButton(this)}
    private val hintButton: Button by lazy { findHintButton(this) }
    private val inputButtonLayout: LinearLayout by lazy { findInputButtonLayout(this) }
    private val outputButtonLayout: LinearLayout by lazy { findOutputButtonLayout(this) }

    init {
        randomizeCandidate = false
    }

    private fun showHint() {
        val question = question ?: return
        GR.i().oggSoundPlayer.play(R.raw.qk_challenge_hint)
        // Each call reveals one more character of the answer; once every character has been shown,
        // further calls show the whole answer.
        val message = if(hintIndex < question.answer.length) {
            "${hintIndex + 1}文字目は「${question.answer[hintIndex]}」！"
        }
        else {
            "答えは「${question.answer}」！！"
        }
        hintIndex++
        AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.qk_ok, null).show()
    }

    override fun onInputButtonSelected(buttonView: InputButton) {
        stopInputResultEffect()
        // Disabling stops a second tap. If no output button is selectable, the button is still
        // disabled and recorded but not linked.
        selectedButtons.add(buttonView)
        (buttonView as View).isEnabled = false
        outputButtons
                .find { it.isSelectable() }
                ?.let {
                    (it as View).visibility = View.VISIBLE
                    buttonView.outputButton = it
                }
    }

    override fun checkAnswer() {
        val q = question ?: return
        val selectedANsTexts = mutableListOf<String>()
        // Only output buttons linked to an input contribute, in output order, so the answer
        // follows slot order rather than tap order.
        for(b in outputButtons) {
            val ib = b.inputButton ?: continue
            selectedANsTexts.add(ib.buttonTitle)
        }
        val answer = q.buildAnswer(selectedANsTexts)
        val answerType = q.answerForString(answer)
        val userAnser = UserAnswer(q, answerType, answer)
        postUserAnswer(userAnser)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Layout is skipped until both button lists exist with their expected counts.
        if(inputButtons.size != iNumOfButtons || outputButtons.size != oNumOfButtons) {
            return
        }

        var size = buttonSize
        // The gap is 5% of the size and appears on both edges and between buttons. For size 162,
        // gap 8 and 6 columns the grid is 1028 wide, so in a 1080 wide layout x is 26 and column i
        // starts at 26 + 162i + 8(i + 1).
        val gap = (size * 0.05).toInt()
        var x = (inputButtonLayout.width - (iCol * size + (iCol + 1) * gap)) / 2
        var y = (inputButtonLayout.height - (iRow * size + (iRow + 1) * gap)) / 2
        for(r in 0 until iRow) {
            var rowTop = y + (size * r) + (gap * (r + 1))
            for(i in 0 until iCol) {
                // Buttons are filled row by row, so index 7 with 6 columns is row 1, column 1.
                val index = iCol * r + i
                val vx = x + (size * i) + (gap * (i + 1))
                val destRect = ScreenMetrics.makeRect(vx, rowTop, size, size)

                inputButtons[index].setRectAndLayout(destRect)
            }
        }
    }

    override fun resetButtons() {
        GR.i().oggSoundPlayer.play(R.raw.qk_challenge_user_io_button_cancel)
        // Only the last visible output slot is hidden, scanning from the end, so one clear removes
        // one character.
        for(b in outputButtons.reversed()) {
            if((b as View).visibility != VISIBLE) {
                continue
            }
            b.inputButton = null
            b.visibility = View.GONE
            break
        }

        // The last tapped input button is unlinked, re-enabled and popped from the stack.
        if(selectedButtons.isNotEmpty()) {
            val b = selectedButtons.last()
            b.outputButton = null
            (b as View).isEnabled = true
            selectedButtons.remove(b)
        }
    }

    override fun setQuestionWithChallenge(challenge: Challenge) {
        super.setQuestionWithChallenge(challenge)
        if(challenge.isLastQuestion) {
            messageImage.visibility = View.VISIBLE
            // On the last question the message image is shown for 800 ms, then hidden on the main
            // thread.
            Handler(Looper.getMainLooper()).postDelayed({
                messageImage.visibility = View.GONE
            }, 800)
        }
        for(b in inputButtons) {
            (b as View).isEnabled = true
        }
        selectedButtons.clear()
        // All output slots start hidden and disabled, to be revealed one by one by
        // onInputButtonSelected.
        for(b in outputButtons) {
            b.isInputEnabled = true
            (b as View).isEnabled = false
            b.visibility = View.GONE
        }
        hintIndex = 0
    }

    override fun createInputButtons(): MutableList<InteractiveButton> {
        val buttons = ArrayList<InteractiveButton>(iNumOfButtons)
        for(i in 0 until iNumOfButtons) {
            val b = ElevatedQuestionButton(context, null)
            b.owner = this
            inputButtonLayout.addView(b)
            buttons.add(b)
        }
        // The clear, hint and answer listeners are attached here, when the input buttons are
        // built.
        clearButton.setOnClickListener { onClearClick(this, it) }
        hintButton.setOnClickListener { onHintClick(this, it) }
        answerButton.setOnClickListener { onAnswerClick(this, it) }
        return buttons
    }

    override fun createOutputButtons(): MutableList<OutputButton> {
        // Output buttons are square at half the input button size, e.g. 81 px for 162.
        val ov = buttonSize / 2
        val buttons = ArrayList<OutputButton>(oNumOfButtons)
        for(i in 0 until oNumOfButtons) {
            val b = ManualOutputButton(context, null)
            outputButtonLayout.addView(b, ov, ov)
            buttons.add(b)
        }
        return buttons
    }

    companion object {
        private fun findMessageImage(view: KanjiYomiManualButtonUserIOView) =
                view.findViewById<ImageView>(R.id.qk_challenge_question_message_image)

        private fun findOutputButtonLayout(view: KanjiYomiManualButtonUserIOView) =
                view.findViewById<LinearLayout>(R.id.qk_challenge_question_user_output_button_layout)

        private fun findClearButton(view: KanjiYomiManualButtonUserIOView) =
                view.findViewById<Button>(R.id.qk_challenge_question_clear_button)

        private  fun findHintButton(view: KanjiYomiManualButtonUserIOView) =
                view.findViewById<Button>(R.id.qk_challenge_question_hint_button)

        private  fun findInputButtonLayout(view: KanjiYomiManualButtonUserIOView) =
                view.findViewById<LinearLayout>(R.id.qk_challenge_question_user_input_button_layout)

        private  fun findAnswerButton(view: KanjiYomiManualButtonUserIOView) =
                view.findViewById<Button>(R.id.qk_challenge_question_answer_button)

        private fun onClearClick(view: KanjiYomiManualButtonUserIOView, clickedView: View) {
            view.resetButtons()
        }
        
        private fun onHintClick(view: KanjiYomiManualButtonUserIOView, clickedView: View) {
            view.showHint()
        }

        private fun onAnswerClick(view: KanjiYomiManualButtonUserIOView, clickedView: View) {
            view.checkAnswer()
        }
    }
}
