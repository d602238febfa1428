/*
 * An image button that, when constructed, takes a fixed microphone drawable as its background and
 * a string resource as its accessibility description.
 */
package elvinor

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageButton

import jp.co.renmeto.quiz_kit.R

// ----------------------------------------------------------------
// マイクアイコンView
// ----------------------------------------------------------------
class MicrophoneIconView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageButton(context, attrs, defStyleAttr) {
    init {
        // This runs after the superclass constructor, so it replaces any background that came from
        // attrs or defStyleAttr.
        setBackgroundResource(R.drawable.qk_icon_microphone)
        contentDescription = context.getString(R.string.qk_challenge_question_microphone_button)
    }
}
