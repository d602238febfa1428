/*
 * Shows a result icon after each answer on a challenge screen, and adds optional sound, microphone
 * and share buttons to the bottom row of the result layout. onSetQuestion stores the current
 * question and creates each optional button once, chaining them right to left from the next
 * button: sound, then microphone, then share. showEffect picks the icon and restarts an optional
 * one-second main-thread timer that calls onEffectViewHidden. It then either animates the next
 * button or removes it. Subclasses can replace the sound button, the icon choice and the hide
 * step.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import devtools.DeveloperNotice
import intents.QuizIntentReader
import jp.co.renmeto.app_kit.ShareType
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.feature.QuestionShareFeature
import jp.co.renmeto.quiz_kit.model.feature.TextSpeechFeature
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import app.lifecycle.ActivityTransitions
import elvinor.MicrophoneIconView
import app.util.AppLauncher

/**
 * 単純に結果アイコンだけ

layout/qk_challenge_icon_question_result_effect.xml
 */
open class IconQuestionResultEffectViewHolder(
        challengeActivity: BaseChallengeActivity,
        layoutResID: Int,
        private val isShowAnswerOnlyMaru: Boolean,
        private val hasAnswerView: Boolean,
        iconViewHiddenAfterShowEffect: Boolean
) : QuestionResultEffectViewHolder(challengeActivity, layoutResID) {

    /**
     * Same as the primary constructor, but with the default result-effect layout.
     */
    constructor(
            challengeActivity: BaseChallengeActivity,
            isShowAnswerOnlyMaru: Boolean,
            hasAnswerView: Boolean,
            iconViewHiddenAfterShowEffect: Boolean
    ) : this(challengeActivity, R.layout.qk_challenge_icon_question_result_effect, isShowAnswerOnlyMaru, hasAnswerView, iconViewHiddenAfterShowEffect)

    /**
     * Latest non-null question, read when the microphone button is clicked rather than captured
     * when the button is made.
     */
    private var question: Question? = null

    /**
     * Switches between the OK/NG icon set and the maru/batsu/timeover set in showIconImageView.
     */
    var isOKNGIcon: Boolean = false
    val iconImageView: ImageView = view.findViewById(R.id.qk_challenge_question_result_icon)

    /**
     * Non-null only when the icon should hide after the effect; showEffect posts it on the
     * handler.
     */
    private var hideIconImageView: Runnable? = null

    private fun setIconViewHiddenAfterShowEffect(on: Boolean) {
        if (on) {
            if (hideIconImageView == null) {
                hideIconImageView = Runnable {
                    onEffectViewHidden()
                }
            }
        } else {
            hideIconImageView = null
        }
    }

    /**
     * Also the right-hand anchor that the optional buttons are placed left of.
     */
    override val nextButton: View? = view.findViewById(R.id.qk_challenge_question_result_study_next_button)

    var isNextButtonAnimation = true

    private var soundButton: PlaySoundImageButton? = null

    override var questionMicrophoneButton: View? = null

    override var questionShareButton: View? = null

    private fun showQuestionTextSpeechViewController(challengeActivity: BaseChallengeActivity) {
        // Clicks before any question has been set do nothing.
        val question = this.question ?: return
        try {
            val intent = Intent(context, Class.forName("jp.co.valmera.quiz_kit.question_text_speech.QuestionTextSpeechActivity"))
            QuizIntentReader.putQuestion(intent, question)
            ActivityTransitions.startPopupActivity(challengeActivity, intent)
        } catch (e: ClassNotFoundException) {
            // アプリ内で quiz_kit.question_text_speech が必要なのに
            // build.gradle に depend が追記されていない場合
            // application_dependent が ClassNotFoundException で落ちないようにするため
            // デベロッパーなら気付くように、当然なんらかの表示をする
            DeveloperNotice.show(context, "You should implement quiz_kit.question_text_speech in build.gradle")
        }

    }

    protected fun initQuestionMicrophoneButton(): ImageButton {
        val microphoneButton = MicrophoneIconView(view.context)
        val resources = view.context.resources
        val size = resources.getDimensionPixelSize(R.dimen.qk_button_size)

        val rp = RelativeLayout.LayoutParams(size, size)
        rp.bottomMargin = resources.getDimensionPixelSize(R.dimen.qk_padding_m)
        rp.rightMargin = resources.getDimensionPixelSize(R.dimen.qk_padding_m)
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // The microphone goes left of the sound button when it already exists, otherwise left of
        // the next button. onSetQuestion creates the sound button first, so that order builds the
        // chain.
        rp.addRule(RelativeLayout.LEFT_OF, soundButton?.id ?: R.id.qk_challenge_question_result_study_next_button)

        microphoneButton.layoutParams = rp
        // A generated id lets the share button refer to this view in its LEFT_OF rule.
        microphoneButton.id = View.generateViewId()
        view.addView(microphoneButton)

        return microphoneButton
    }

    protected fun initQuestionShareButton(): ImageButton {
        val shareButton = QuestionShareImageButton(view.context)
        val resources = view.context.resources
        val size = resources.getDimensionPixelSize(R.dimen.qk_button_size)

        val rp = RelativeLayout.LayoutParams(size, size)
        rp.bottomMargin = resources.getDimensionPixelSize(R.dimen.qk_padding_m)
        rp.rightMargin = resources.getDimensionPixelSize(R.dimen.qk_padding_m)
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // Anchors to the nearest existing button: microphone, then sound, then next. For example,
        // with no sound button and the microphone on, the order from the right is next,
        // microphone, share.
        rp.addRule(RelativeLayout.LEFT_OF, questionMicrophoneButton?.id ?: soundButton?.id ?: R.id.qk_challenge_question_result_study_next_button)

        shareButton.layoutParams = rp
        view.addView(shareButton)

        return shareButton
    }

    protected open fun initSoundButton(): PlaySoundImageButton {
        val soundButton = PlaySoundImageButton(view.context)
        val resources = view.context.resources
        val size = resources.getDimensionPixelSize(R.dimen.qk_button_size)

        val rp = RelativeLayout.LayoutParams(size, size)
        rp.bottomMargin = resources.getDimensionPixelSize(R.dimen.qk_padding_m)
        rp.rightMargin = resources.getDimensionPixelSize(R.dimen.qk_padding_m)
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        rp.addRule(RelativeLayout.LEFT_OF, R.id.qk_challenge_question_result_study_next_button)

        soundButton.layoutParams = rp
        soundButton.id = View.generateViewId()
        view.addView(soundButton)

        return soundButton
    }

    /**
     * INVISIBLE keeps the icon's layout space, so the buttons beside it stay where they are.
     */
    protected open fun onEffectViewHidden() {
        iconImageView.visibility = View.INVISIBLE
    }

    override fun onSetQuestion(
            challengeActivity: BaseChallengeActivity,
            challenge: Challenge,
            question: Question?
    ) {
        // A null question keeps the previous question and the existing buttons as they are.
        if (question != null) {
            this.question = question

            if (question.hasQuestionResultSound) {
                // Made at most once and reused for later questions; only the question it plays is
                // updated.
                val soundButton = this.soundButton ?: initSoundButton()
                this.soundButton = soundButton
                soundButton?.setQuestionForQuestionResult(question)
            }

            val context = view.context

            // The null check keeps repeated questions from adding another microphone view.
            if (TextSpeechFeature.questionMicrophoneEnabled(context) && questionMicrophoneButton == null) {
                val microphoneButton = initQuestionMicrophoneButton()
                microphoneButton.setOnClickListener { showQuestionTextSpeechViewController(challengeActivity) }
                questionMicrophoneButton = microphoneButton
            }

            if (QuestionShareFeature.enabled(context) && questionShareButton == null) {
                val questionShareButton = initQuestionShareButton()
                questionShareButton.setOnClickListener {
                    val type = ShareType.Others
                    val title = challengeActivity.getString(R.string.qk_finish_interstitial_share_title)
                    val body = AppState.app.getShareAppMessage(challengeActivity, challengeActivity.getString(R.string.qk_challenge_question_share_message))
                    // May be null when there is no content or description view; it is passed on
                    // unchanged.
                    val image = challengeActivity.questionContentViewHolder?.questionDescriptionView?.descriptionImage()
                    AppLauncher.shareBitmap(challengeActivity, type, title, body, image)
                }
                this.questionShareButton = questionShareButton
            }
        }
    }

    /**
     * INVISIBLE rather than GONE, so the next button keeps its place as the anchor for the
     * optional buttons.
     */
    override fun setIsManualNext(isManualNext: Boolean) {
        val nextButton = this.nextButton
        if (nextButton != null) {
            nextButton.visibility = if (isManualNext) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun showEffect(challenge: Challenge, userAnswer: UserAnswer) {
        val hideIconImageView = this.hideIconImageView
        if (hideIconImageView != null) {
            // Removing first restarts the one-second countdown on each effect, so the icon hides
            // one second after the latest answer, not after an earlier one.
            handler.removeCallbacks(hideIconImageView)
            handler.postDelayed(hideIconImageView, 1000L)
        }

        showIconImageView(challenge, userAnswer)

        // nextButtonEnabled comes from the base class. Without both it and an answer view, the
        // next button is removed from the layout with GONE.
        if (nextButtonEnabled && hasAnswerView) {
            val nextButton = this.nextButton
            if (nextButton != null) {
                // Skips starting a new animation while one is still attached, so quick repeated
                // answers do not restart it.
                if (isNextButtonAnimation && nextButton.animation == null) {
                    val animation = AnimationUtils.loadAnimation(view.context, R.anim.qk_challenge_question_result_next_button)
                    nextButton.startAnimation(animation)
                }
            }
        } else {
            val nextButton = this.nextButton
            if (nextButton != null) {
                nextButton.visibility = View.GONE
            }
        }
    }

    /**
     * Maru-only mode shows an icon only for MARU and hides it otherwise. In the other mode, the
     * OK/NG set treats TIMEOVER like any other wrong answer. The maru set gives TIMEOVER its own
     * icon, for example MARU → maru, TIMEOVER → timeover, else batsu.
     */
    open fun showIconImageView(challenge: Challenge, userAnswer: UserAnswer) {
        if (isShowAnswerOnlyMaru) {
            if (userAnswer.answerKind == AnswerKind.MARU) {
                if (isOKNGIcon) {
                    iconImageView.setImageResource(R.drawable.qk_challenge_result_question_answer_ok)
                } else {
                    iconImageView.setImageResource(R.drawable.qk_answer_maru)
                }
                iconImageView.visibility = View.VISIBLE
            } else {
                iconImageView.visibility = View.INVISIBLE
            }
        } else {
            if (isOKNGIcon) {
                if (userAnswer.answerKind == AnswerKind.MARU) {
                    iconImageView.setImageResource(R.drawable.qk_challenge_result_question_answer_ok)
                } else {
                    iconImageView.setImageResource(R.drawable.qk_challenge_result_question_answer_ng)
                }
            } else {
                if (userAnswer.answerKind == AnswerKind.MARU) {
                    iconImageView.setImageResource(R.drawable.qk_answer_maru)
                } else if (userAnswer.answerKind == AnswerKind.TIMEOVER) {
                    iconImageView.setImageResource(R.drawable.qk_answer_timeover)
                } else {
                    iconImageView.setImageResource(R.drawable.qk_answer_batsu)
                }
            }
            iconImageView.visibility = View.VISIBLE
        }
    }

    /**
     * Bound to the main looper because the posted runnable changes a view.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    init {

        // The init block runs after all property initializers above it. As a result,
        // hideIconImageView's null initializer cannot overwrite the value set here, and nextButton
        // is already bound below.
        setIconViewHiddenAfterShowEffect(iconViewHiddenAfterShowEffect)

        if (!hasAnswerView) {
            nextButton?.visibility = View.GONE
        }
    }
}
