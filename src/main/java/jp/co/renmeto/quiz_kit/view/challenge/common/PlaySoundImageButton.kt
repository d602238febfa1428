/*
 * A speaker-icon image button that plays a question's sound when tapped and is invisible while it
 * has no sound path. Assigning soundPath sets visibility, and the click listener resolves that
 * path to a raw resource id, passes it to GR.i().play, then notifies the optional handler.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

class PlaySoundImageButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatImageButton(context, attrs, defStyle) {

    //region delegate
    var playQuestionHandler: PlayQuestionHandler? = null
    //endregion delegate

    //region Property
    var soundPath = ""
        set(value) {
            // INVISIBLE rather than GONE keeps the button's layout space when there is no sound.
            field = value

            // 音があれば表示する
            visibility = if (field.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        }

    //endregion Property

    //region Init
    init {
        setOnClickListener {
            // A whitespace-only path counts as no sound, so neither playback nor the handler runs.
            if (soundPath.isBlank()) {
                return@setOnClickListener
            }
            GR.i().play(context, ScreenMetrics.getRawResId(context, soundPath))
            playQuestionHandler?.onPlayQuestionTapped()
        }
        setImageResource(R.drawable.qk_icon_speaker)
        contentDescription = context.getString(R.string.qk_challenge_question_sound_button)
        setPadding(0, 0, 0, 0)
        setBackgroundColor(Color.TRANSPARENT)
        scaleType = ImageView.ScaleType.FIT_XY
    }
    //endregion Init


    //region view binding
    fun setQuestionForDescription(question: Question?) {
        // A null question clears the path and hides the button.
        soundPath = question?.soundPath ?: ""
    }

    fun setQuestionForQuestionResult(question: Question?) {
        // Prefers the question's own sound when hasSound is true, otherwise uses the answer sound;
        // a null question yields null, becoming "" and hiding the button.
        val soundPath = if (question?.hasSound == true)
            question.soundPath
         else
             question?.answerSoundPath

        // 音があれば表示する
        this.soundPath = soundPath ?: ""
    }

    companion object {
        fun createDefault(context: Context): PlaySoundImageButton {
            return PlaySoundImageButton(context)
        }
    }

    /**
     * Called only after a tap with a non-blank path has been handed to playback.
     */
    interface PlayQuestionHandler {
        fun onPlayQuestionTapped()
    }
    //endregion view binding
}
