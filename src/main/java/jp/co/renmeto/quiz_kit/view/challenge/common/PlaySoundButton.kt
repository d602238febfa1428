/*
 * A button that plays a question's sound from a resource path when tapped, and hides itself when
 * there is no path. The three setQuestionFor methods each choose a path and pass it to
 * setSoundPath, which stores it and sets visibility. With isPlaySoundOneTime set, the first tap
 * that plays a sound also hides the button.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

class PlaySoundButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatButton(context, attrs, defStyle) {

    //region setPlaySoundOneTime:
    var isPlaySoundOneTime = false

    private var soundPath = ""

    init {
        setOnClickListener {
            // setSoundPath shows the button for any non-empty path, so a whitespace-only path
            // leaves it visible while a tap does nothing.
            if (soundPath.isBlank()) {
                return@setOnClickListener
            }
            val rawID = ScreenMetrics.getRawResId(context, soundPath)
            GR.i().play(context, rawID)
            disablePlaySoundButtonIfPlaySoundOneTime()
        }
    }


    /**
     * isPlaySoundOneTimeのときは、一度再生したらボタンを消す。
     */
    private fun disablePlaySoundButtonIfPlaySoundOneTime() {
        if (!isPlaySoundOneTime) {
            return
        }

        visibility = View.GONE
    }


    private fun setSoundPath(soundPath: String?) {
        this.soundPath = soundPath ?: ""

        // 音があれば表示する
        visibility = if (this.soundPath.isNotEmpty()) View.VISIBLE else View.GONE
    }

    fun setQuestionForDescription(question: Question?) {
        setSoundPath(question?.soundPath)
    }

    fun setQuestionForExtraDescription(question: Question?) {
        setSoundPath(question?.extraSoundPath)
    }

    fun setQuestionForQuestionResult(question: Question?) {
        // hasSound selects the question's own sound, otherwise its answer sound; a null question
        // gives null, which hides the button.
        val soundPath = if (question?.hasSound == true) {
            question.soundPath
        } else {
            question?.answerSoundPath
        }

        // 音があれば表示する
        setSoundPath(soundPath)
    }
}
