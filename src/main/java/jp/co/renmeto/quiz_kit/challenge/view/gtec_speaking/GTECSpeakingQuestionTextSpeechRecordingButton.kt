/*
 * Restyles the speech-recording button for GTEC speaking questions. The overrides set the
 * microphone icon for the off, requesting and idle states. The button gets zero padding, bold
 * theme-colored text sized from a dimension resource, and the theme's round background. The
 * waveform view shares that background and draws its wave in the same text color.
 */
package jp.co.renmeto.quiz_kit.challenge.view.gtec_speaking

import waveform.WaveFormView

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.Button

import androidx.core.content.ContextCompat

import jp.co.valmera.quiz_kit.question_text_speech.QuestionTextSpeechRecordingButton
import jp.co.valmera.quiz_kit.question_text_speech.R

class GTECSpeakingQuestionTextSpeechRecordingButton(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : QuestionTextSpeechRecordingButton(context, attrs, defStyleAttr) {

    /**
     * Gives the two-argument constructor used when inflating from XML, passing 0 as defStyleAttr.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun setTextSpeechMicrophoneIconOff(button: Button) {
        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qk_icon_text_speech_microphone_off, 0, 0, 0)
    }

    override fun updateMicrophoneIcon(button: Button, isRequesting: Boolean) {
        // While a request is in progress, the icon is removed entirely. Otherwise the active
        // microphone icon is shown at the left.
        if (isRequesting) {
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qk_icon_text_speech_microphone, 0, 0, 0)
        }
    }

    override fun setTextSpeechMicrophoneButtonStyle(button: Button) {
        button.setPadding(0, 0, 0, 0)
        // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the size from
        // being scaled a second time.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_textSize).toFloat())
        button.setTextColor(ContextCompat.getColor(context, R.color.qk_theme_text_color))
        button.setTypeface(button.typeface, Typeface.BOLD)
        button.setBackgroundResource(R.drawable.qk_theme_round_background)
    }

    override fun setWaveFormStyle(waveFormView: WaveFormView) {
        waveFormView.setBackgroundResource(R.drawable.qk_theme_round_background)
        waveFormView.setWaveColor(ContextCompat.getColor(context, R.color.qk_theme_text_color))
    }
}
