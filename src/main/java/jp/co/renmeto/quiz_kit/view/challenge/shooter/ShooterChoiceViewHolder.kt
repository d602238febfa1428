/*
 * Shows one shooter choice and reacts to its first touch. On that touch it swaps the background to
 * a maru or batsu drawable and plays the matching sound. A private answered flag gates the touch
 * handler. selectAt moves the choice to a centre point and clears the flag, and isAnswered lets
 * callers read or force it. showAnswer restores the neutral background and sets the HTML
 * description, so it also erases the maru or batsu look from an earlier touch.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shooter

import android.view.MotionEvent
import android.widget.RelativeLayout
import android.widget.TextView
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeChoiceViewHolder
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.MCUserAnswer
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

/**
 * Choice of the shooter challenge; it takes one touch until it is placed again with [selectAt].
 */
class ShooterChoiceViewHolder constructor(view: RelativeLayout, descriptionViewId: Int) :
    ChallengeChoiceViewHolder(view) {

    /**
     * The description view is looked up by the id passed in. The app typeface is applied once, at
     * construction, and only if one is set.
     */
    private val descriptionView = view.findViewById<TextView>(descriptionViewId).also { tv ->
        AppState.app.challengeTextTypeFace?.let{
            tv.typeface = it
        }
    }

    private val containerView: RelativeLayout = view

    /**
     * True from the first accepted ACTION_DOWN until selectAt or the isAnswered setter clears it.
     */
    private var answered: Boolean = false

    /**
     * Empty overrides: reset and setChallenge leave this holder's state unchanged.
     */
    override fun reset() {
    }

    override fun setChallenge(challenge: Challenge) {
    }

    override fun showAnswer(userAnswer: MCUserAnswer) {

        containerView.setBackgroundResource(R.drawable.qk_shooter_challenge_choice_background)

        ScreenMetrics.setHtmlText(descriptionView, userAnswer.description )
    }

    init {

        // Only ACTION_DOWN on an enabled container counts. Returning false leaves the event
        // unconsumed, so the view's own onTouchEvent still runs.
        containerView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (containerView.isEnabled) {
                    if (!answered) {
                        // The flag is set before the answer kind is checked. A null userAnswer, or
                        // a kind that is neither MARU nor BATSU, still uses up the one touch, with
                        // no feedback.
                        answered = true
                        // MARU plays two sounds in order, the input sound and then the maru sound;
                        // BATSU plays only its own sound.
                        if (userAnswer?.answerKind == AnswerKind.MARU) {
                            containerView.setBackgroundResource(R.drawable.qk_shooter_challenge_choice_answer_maru)
                            GR.i().oggSoundPlayer.play(R.raw.qk_challenge_user_io_button_input)
                            GR.i().oggSoundPlayer.play(R.raw.qk_challenge_question_answer_maru)
                        } else if (userAnswer?.answerKind== AnswerKind.BATSU) {
                            containerView.setBackgroundResource(R.drawable.qk_shooter_challenge_choice_answer_batsu)
                            GR.i().oggSoundPlayer.play(R.raw.qk_challenge_user_io_button_batsu)
                        }
                    }
                }
            }
            false
        }
    }

    /**
     * Repositions the choice and re-arms it for exactly one more touch.
     */
    fun selectAt(centerX: Int, centerY: Int) {
        layoutCentered(centerX, centerY)
        answered = false

    }

    /**
     * Setting true blocks further touches; setting false re-arms the choice without moving it.
     */
    var isAnswered: Boolean
        get() = answered
        set(value) {
            answered = value
        }

    /**
     * Centres the view on the point using its current size, with integer halves. Example: centre
     * (300,200) with a 101x60 view gives left 250, top 170, right 351, bottom 230. layout() is
     * called directly, so the position holds only until the parent lays this view out again.
     */
    fun layoutCentered(centerX: Int, centerY: Int) {
        val leftMargin = centerX - containerView.width / 2
        val topMargin = centerY - containerView.height / 2
        containerView.layout(
            leftMargin, topMargin,
            leftMargin + containerView.width,
            topMargin + containerView.height
        )
    }
}
