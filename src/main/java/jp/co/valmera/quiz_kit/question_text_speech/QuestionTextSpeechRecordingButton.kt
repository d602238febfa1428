/*
 * A frame holding a full-size button and a full-size waveform view on top of each other;
 * setRequesting shows one or the other, so the waveform takes the button's place while recognition
 * runs. A tap calls onStartSpeaking, which the owner sets, and the protected open hooks let
 * subclasses change the button style, icons and waveform background.
 */
package jp.co.valmera.quiz_kit.question_text_speech

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import waveform.WaveFormView

/**
 * 録音ボタン。押すと音声認識を始め、認識中はボタンの代わりに音量の波形を表示する
 */
open class QuestionTextSpeechRecordingButton(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    val button = Button(context)
    val waveFormView = WaveFormView(context)
    var onStartSpeaking: (() -> Unit)? = null

    init {
        setTextSpeechMicrophoneButtonStyle(button)
        setWaveFormStyle(waveFormView)
        addView(button, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(waveFormView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        button.setOnClickListener { onStartSpeaking?.invoke() }
        // 0 selects the default start title.
        setStartSpeakingTitleResID(0)
        setRequesting(false)
    }

    /** ボタンのタイトル（0 なら「録音する」） */
    fun setStartSpeakingTitleResID(resID: Int) {
        button.setText(if (resID != 0) resID else R.string.qk_question_text_speech_start)
    }

    /** 音声認識中かどうかで表示を切り替える */
    fun setRequesting(isRequesting: Boolean) {
        // The waveform is cleared on every switch, so a new recognition starts from an empty
        // trace.
        waveFormView.clear()
        waveFormView.visibility = if (isRequesting) View.VISIBLE else View.GONE
        // The button becomes INVISIBLE rather than GONE, keeping its space, while the idle
        // waveform is GONE.
        button.visibility = if (isRequesting) View.INVISIBLE else View.VISIBLE
        updateMicrophoneIcon(button, isRequesting)
    }

    /** マイクが使えない（録音の許可がない）とき */
    fun setMicrophoneOff() {
        setRequesting(false)
        // Applied after setRequesting, because that call sets the normal microphone icon, which
        // this then replaces.
        setTextSpeechMicrophoneIconOff(button)
    }

    protected open fun setTextSpeechMicrophoneIconOff(button: Button) {
        button.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qk_icon_text_speech_microphone_off, 0, 0, 0)
    }

    protected open fun updateMicrophoneIcon(button: Button, isRequesting: Boolean) {
        // While requesting, the icon is removed.
        button.setCompoundDrawablesWithIntrinsicBounds(if (isRequesting) 0 else R.drawable.qk_icon_text_speech_microphone, 0, 0, 0)
    }

    protected open fun setTextSpeechMicrophoneButtonStyle(button: Button) {
        button.isAllCaps = false
    }

    protected open fun setWaveFormStyle(waveFormView: WaveFormView) {
        waveFormView.setBackgroundResource(R.drawable.qk_theme_round_background)
    }
}
