/*
 * Builds a numeric keypad in code as five stacked rows of weighted buttons. Every button sends its
 * own label text to the current AnswerCollector when tapped. setQuestionWithChallenge builds a new
 * collector for the question and sets which buttons are visible. The prev and next buttons show
 * only when the collector has two or more answer slots. The four extra buttons take their labels
 * from the question's choices. Taps before the first setQuestionWithChallenge call do nothing,
 * because userInput is still null.
 */
package jp.co.renmeto.quiz_kit.view.challenge.math_jax_key_pad

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.LinearLayoutCompat
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.common.UserIOView
import mathinput.AnswerCollector

/**
 * Numeric key pad used to enter answers to math questions.
 */
class MathKeyPadUserInputView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayoutCompat(context, attrs, defStyle), UserIOView {
    /**
     * Shown only when the current collector reports at least two answer slots; otherwise hidden
     * but still taking up space.
     */
    val prevButton: AppCompatButton
    val nextButton: AppCompatButton
    /**
     * The four extra buttons start with empty labels and are relabelled from
     * question.choices[0..3]. extButton1 sits at the end of the 1-2-3 row, and extButton4 sits at
     * the end of the top row.
     */
    val extButton1: AppCompatButton
    val extButton2: AppCompatButton
    val extButton3: AppCompatButton
    val extButton4: AppCompatButton
    /**
     * Replaced with a new collector on each successful setQuestionWithChallenge. While null,
     * button taps are ignored through the safe call.
     */
    var userInput: AnswerCollector? = null
    override var question: Question? = null
    override var questionIndex: Int = 0

    interface Delegate

    // The delegate is not retained; it always reads back as null.
    var delegate: Delegate?
        get() = null
        set(value) {}

    /**
     * Rows are added top to bottom. Each row gets height 0 and weight 1, so the five rows split
     * the pad's height equally.
     */
    init {
        prevButton = createKeyPadButton(context, "←")
        nextButton = createKeyPadButton(context, "→")
        extButton1 = createKeyPadButton(context, "")
        extButton2 = createKeyPadButton(context, "")
        extButton3 = createKeyPadButton(context, "")
        extButton4 = createKeyPadButton(context, "")

        setOrientation(VERTICAL)
        setGravity(Gravity.CENTER)

        LinearLayoutCompat(context).apply {
            gravity = Gravity.NO_GRAVITY
            addKeyPadButton(this, prevButton, 1f)
            addKeyPadButton(this, nextButton, 1f)
            addKeyPadButton(this, createKeyPadButton(context, "C"), 1f)
            addKeyPadButton(this, extButton4, 1f)
            this@MathKeyPadUserInputView.addView(this, LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                0,
                1f
            ))
        }
        LinearLayoutCompat(context).apply {
            gravity = Gravity.NO_GRAVITY
            addKeyPadButton(this, createKeyPadButton(context, "7"), 1f)
            addKeyPadButton(this, createKeyPadButton(context, "8"), 1f)
            addKeyPadButton(this, createKeyPadButton(context, "9"), 1f)
            addKeyPadButton(this, extButton3, 1f)
            this@MathKeyPadUserInputView.addView(this, LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                0,
                1f
            ))
        }
        LinearLayoutCompat(context).apply {
            gravity = Gravity.NO_GRAVITY
            addKeyPadButton(this, createKeyPadButton(context, "4"), 1f)
            addKeyPadButton(this, createKeyPadButton(context, "5"), 1f)
            addKeyPadButton(this, createKeyPadButton(context, "6"), 1f)
            addKeyPadButton(this, extButton2, 1f)
            this@MathKeyPadUserInputView.addView(this, LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                0,
                1f
            ))
        }
        LinearLayoutCompat(context).apply {
            gravity = Gravity.NO_GRAVITY
            addKeyPadButton(this, createKeyPadButton(context, "1"), 1f)
            addKeyPadButton(this, createKeyPadButton(context, "2"), 1f)
            addKeyPadButton(this, createKeyPadButton(context, "3"), 1f)
            addKeyPadButton(this, extButton1, 1f)
            this@MathKeyPadUserInputView.addView(this, LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                0,
                1f
            ))
        }
        LinearLayoutCompat(context).apply {
            gravity = Gravity.NO_GRAVITY
            // Weight 2 makes "0" span two of the four column widths. This keeps the row's total
            // weight at 4, matching the other rows.
            addKeyPadButton(this, createKeyPadButton(context, "0"), 2f)
            addKeyPadButton(this, createKeyPadButton(context, "."), 1f)
            addKeyPadButton(this, createKeyPadButton(context, "決定"), 1f)
            this@MathKeyPadUserInputView.addView(this, LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                0,
                1f
            ))
        }
    }

    /**
     * Width 0 plus a weight makes LinearLayoutCompat divide the row's width by weight. With four
     * buttons of weight 1, each gets a quarter.
     */
    fun addKeyPadButton(parent: LinearLayoutCompat, keyPadButton: AppCompatButton, weight: Float) {
        parent.addView(keyPadButton, LinearLayoutCompat.LayoutParams(
            0,
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            weight
        ))
    }

    /**
     * The listener reads the label at tap time, so an extra button relabelled later sends its new
     * choice text. Command keys such as "C" also send just their label string.
     */
    fun createKeyPadButton(context: Context, text: String): AppCompatButton =
        AppCompatButton(context).apply {
            setText(text)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
            typeface = Typeface.DEFAULT_BOLD
            isAllCaps = false
            setBackgroundResource(R.drawable.qk_challenge_result_button_background)
            setOnClickListener {
                userInput?.inputKey(getText().toString())
            }
        }

    override fun onChallengeStart(challenge: Challenge) {
        super.onChallengeStart(challenge)
    }

    /**
     * Returns early when no question is set after the super call. In that case the previous
     * collector and button states are kept.
     */
    override fun setQuestionWithChallenge(challenge: Challenge) {
        super.setQuestionWithChallenge(challenge)
        val question = this.question ?: return
        userInput = AnswerCollector(question)
        // userInput was assigned on the line above, so the non-null assertion reads that new
        // collector.
        if (userInput!!.answerSlots().size >= 2) {
            prevButton.visibility = View.VISIBLE
            nextButton.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the grid's cell sizes fixed.
            prevButton.visibility = View.INVISIBLE
            nextButton.visibility = View.INVISIBLE
        }
        // Each extra button is checked on its own. For example, with two choices, extButton1 and
        // extButton2 show choices[0] and choices[1], while extButton3 and extButton4 are hidden
        // with their old text left in place.
        if (question.choices.size >= 1) {
            extButton1.visibility = View.VISIBLE
            extButton1.text = question.choices[0]
        } else {
            extButton1.visibility = View.INVISIBLE
        }
        if (question.choices.size >= 2) {
            extButton2.visibility = View.VISIBLE
            extButton2.text = question.choices[1]
        } else {
            extButton2.visibility = View.INVISIBLE
        }
        if (question.choices.size >= 3) {
            extButton3.visibility = View.VISIBLE
            extButton3.text = question.choices[2]
        } else {
            extButton3.visibility = View.INVISIBLE
        }
        if (question.choices.size >= 4) {
            extButton4.visibility = View.VISIBLE
            extButton4.text = question.choices[3]
        } else {
            extButton4.visibility = View.INVISIBLE
        }
    }
}
