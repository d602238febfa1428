/*
 * A handwriting note panel inflated from a layout that wraps a TegakiView with undo, clear and
 * close buttons. onFinishInflate looks up the drawing view and wires the buttons, and tegakiView
 * is null until then, so every access uses a safe call. Closing by button or back key removes the
 * panel from its window.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.util2.removeFromWindow
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.view.common.component.TegakiView

class TegakiNoteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
  ) : FrameLayout(context, attrs, defStyle) {

    var tegakiView: TegakiView? = null

    companion object {

        /**
         * Inflates with no parent, so the caller must attach the returned view itself. The cast
         * fails if the layout root is not a TegakiNoteView.
         */
        @JvmStatic fun createFrom(inflater: LayoutInflater): TegakiNoteView {
            return inflater.inflate(R.layout.qk_challenge_tegkaki_note, null) as TegakiNoteView
        }
    }

    fun clearAll() {
        tegakiView?.clearStrokes()
    }

    fun hideCloseButton() {
        findViewById<View>(R.id.qk_challenge_question_tegaki_note_close_button).visibility = View.GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        tegakiView = (findViewById<View>(R.id.qk_challenge_question_tegaki_note_tegaki) as TegakiView).also {
            it.setTextColor(Color.WHITE)
        }
        findViewById<View>(R.id.qk_challenge_question_undo_button).setOnClickListener {
            GR.i().oggSoundPlayer.play(R.raw.qk_challenge_undo)
            tegakiView?.undo()
        }
        findViewById<View>(R.id.qk_challenge_question_clear_button).setOnClickListener {
            GR.i().oggSoundPlayer.play(R.raw.qk_challenge_tegaki_user_clear)
            tegakiView?.clearStrokes()
        }
        findViewById<View>(R.id.qk_challenge_question_tegaki_note_close_button).setOnClickListener {
            removeFromWindow(this)
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back removes the panel but still passes the event to normal dispatch. This runs for both
        // key down and key up.
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            removeFromWindow(this)
        }
        return super.dispatchKeyEvent(event)
    }
}
