/*
 * An inflated overlay holding a TegakiView drawing pad with undo, clear and close buttons, plus up
 * to four choice buttons. onFinishInflate wires the pad tools. The maxChoiceNum setter wires the
 * choice buttons using findViewById, so it must be assigned after inflation. Picking a choice,
 * tapping close or pressing back removes the view with removeFromWindow.
 */
package jp.co.renmeto.quiz_kit.view.challenge.mc

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.view.common.component.TegakiView
import app.util2.removeFromWindow

class MCQuestionTegakiNoteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Position i in this array is the choice number passed to onChoiceSelected.
     */
    var mChoiceViewButtonIDs = intArrayOf(
        R.id.qk_challenge_mc_question_user_input_choice0_button,
        R.id.qk_challenge_mc_question_user_input_choice1_button,
        R.id.qk_challenge_mc_question_user_input_choice2_button,
        R.id.qk_challenge_mc_question_user_input_choice3_button
    )
    var tegakiView: TegakiView? = null

    interface ChoiceSelectedListener {
        fun onChoiceSelected(choiceNo: Int)
    }

    var onChoiceSelectedListener: ChoiceSelectedListener? = null

    /**
     * The default of 4 is stored without running the setter, so the choice buttons get no
     * listeners until a value is assigned. Values are clamped, so 1 becomes 2 and 6 becomes 4.
     */
    var maxChoiceNum: Int = 4
        set(value) {
            field = when {
                value < MIN_CHOICE_LIMIT -> MIN_CHOICE_LIMIT
                value > 4 -> 4
                else -> value
            }
            for (i in 0..3) {
                if (i < field) {
                    findViewById<View>(mChoiceViewButtonIDs[i]).run {
                        setOnClickListener {
                            // The overlay is removed before the listener is told the index.
                            removeFromWindow(this@MCQuestionTegakiNoteView)
                            onChoiceSelectedListener?.onChoiceSelected(i)
                        }
                    }
                } else {
                    findViewById<View>(mChoiceViewButtonIDs[i]).visibility = View.INVISIBLE
                }
            }
        }

    fun clearTegaki() {
        tegakiView?.clearStrokes()
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The overlay is removed for the back key, and the event is still passed to the
        // superclass.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            removeFromWindow(this)
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The view with this id must be a TegakiView, or the cast throws ClassCastException.
        tegakiView = findViewById<View>(R.id.qk_challenge_question_tegaki_note_tegaki) as TegakiView
        tegakiView?.setTextColor(Color.WHITE)
        findViewById<View>(R.id.qk_challenge_question_undo_button).setOnClickListener {
            GR.i().oggSoundPlayer.play(R.raw.qk_challenge_undo)
            tegakiView?.undo()
        }
        findViewById<View>(R.id.qk_challenge_question_clear_button).setOnClickListener {
            GR.i().oggSoundPlayer.play(R.raw.qk_challenge_tegaki_user_clear)
            tegakiView?.clearStrokes()
        }
        findViewById<View>(R.id.qk_challenge_question_tegaki_note_close_button)
            .setOnClickListener {
                removeFromWindow(this@MCQuestionTegakiNoteView)
            }
    }

    companion object Factory {
        private const val MIN_CHOICE_LIMIT = 2

        /**
         * Inflates with a null root, so no parent layout params apply; the caller attaches the
         * view.
         */
        fun inflate(inflater: LayoutInflater): MCQuestionTegakiNoteView {
            return inflater.inflate(
                R.layout.qk_challenge_mc_question_tegkaki_note,
                null
            ) as MCQuestionTegakiNoteView
        }
    }
}
