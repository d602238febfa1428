/*
 * Shows the survival-mode result overlay: a round and progress label after each answer, a blinking
 * level-up sequence when the round advances, and a falling game-over banner when the challenge
 * ends. show calls the parent first, then overwrites the round label. showOnAutoNext hands off to
 * the parent unless the round changed; in that case next() waits for the blink to end. On
 * game-over, a 3000 ms banner slide starts and the finish notification is queued 4000 ms later
 * through the activity.
 */
package jp.co.renmeto.quiz_kit.service.survival

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.qwerjk.better_text.MagicTextView

import helper.DelayedRunnable

import java.util.Locale

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.common.ChallengeStatus
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.DelayedQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.EmptyResultDisplay
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

internal class SurvivalQuestionResultViewHolder(challengeActivity: BaseChallengeActivity,
                                       questionResultEffectViewHolder: QuestionResultEffectViewHolder) :
    DelayedQuestionResultViewHolder(challengeActivity, R.layout.qk_challenge_survival_question_result,
        EmptyResultDisplay.instance, questionResultEffectViewHolder, 500, 0) {

    val roundTextView: TextView? = view?.findViewById(R.id.qk_challenge_survival_question_result_round)
    val gameOverView: MagicTextView? = view?.findViewById(R.id.qk_challenge_survival_question_result_game_over)

    /**
     * Queued in showChallengeResult so the "did finish" notice comes 4000 ms after the "will
     * finish" one, once the 3000 ms slide is over.
     */
    private val mNotifyChallengeResultRunnable: DelayedRunnable = object : DelayedRunnable() {
        override fun qkRun() {
            notifyOnQuestionResultViewHolderDidFinishShowChallengeResult()
        }
    }

    init {
        // Gives the banner text a 2 dp white outline once, at construction.
        gameOverView?.setStroke(ScreenMetrics.dpToPx(2).toFloat(), Color.WHITE)
    }

    override fun onChallengeStart(challenge: Challenge) {
        // Hidden at each start so a banner from an earlier game-over does not stay on screen.
        gameOverView?.visibility = View.INVISIBLE
    }

    override fun show(challenge: Challenge, userAnswer: UserAnswer) {
        super.show(challenge, userAnswer)

        // A finished challenge gives null, which clears the label. Round 3 reached with a diff
        // round of 1 gives "ROUND 3\nReady?". Otherwise, for example, round 2 at index 4 gives
        // "ROUND 2\n4 / 10", with the total fixed at 10.
        val roundTextHTML: String? = if (challenge.isFinish) null
        else if (challenge.status.round > 1 && challenge.diff?.round == 1) String.format(Locale.JAPAN, "ROUND %d\nReady?", challenge.status.round)
        else String.format(Locale.JAPAN, "ROUND %d\n%d / %d", challenge.status.round, challenge.status.index,
            10
        )

        roundTextView?.text = roundTextHTML
    }


    override fun showChallengeResult(challenge: Challenge) {
        setQuestion(challenge, null)
        notifyOnQuestionResultViewHolderWillFinishShowChallengeResult()
        view?.visibility = View.VISIBLE
        hideEffectView()
        val view = this.gameOverView
        if (view != null) {
            view.visibility = View.VISIBLE
            // Starts the banner one container height above its place and ends at zero offset; with
            // no container height it starts at zero and stays still.
            val from = -(this.view?.height?.toFloat() ?: 0f)
            val to = 0f
            val gameOverAnimator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to)
            gameOverAnimator.setDuration(3000)
            gameOverAnimator.addListener(GameOverAnimatorListener(view))
            gameOverAnimator.start()

        }

        challengeActivity.addDelayedRunnable(mNotifyChallengeResultRunnable, 4000)
    }

    override fun showOnAutoNext(challenge: Challenge,
                                answer: AnswerKind
    ) {
        val diff: ChallengeStatus? = challenge.diff
        // Only a positive round diff on an unfinished challenge takes the level-up path.
        if ((diff?.round ?: 0) <= 0 || challenge.isFinish) {
            super.showOnAutoNext(challenge, answer)
            return
        }

        roundTextView?.alpha = 1f

        GR.i().play(challengeActivity, R.raw.qk_challenge_level_up)

        val blinkAnimator: ObjectAnimator? = this.roundTextView?.let { ObjectAnimator.ofFloat(it, View.ALPHA, 1.0f, 0.6f) }
        blinkAnimator?.setDuration(250)
        // Five repeats make six 250 ms passes, three fades down and back, about 1500 ms in all.
        blinkAnimator?.repeatCount = 2 * 3 - 1
        blinkAnimator?.repeatMode = ValueAnimator.REVERSE
        animationCount = 0
        blinkAnimator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {
                // Repeats 0, 2 and 4 tick, so each tick falls where alpha reaches 0.6.
                if (animationCount % 2 == 0) {
                    GR.i().oggSoundPlayer.play(R.raw.qk_challenge_tick)
                }
                animationCount++
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {

                // The next question is shown only after the whole blink ends.
                next()
            }
        })
        blinkAnimator?.start()
    }

    /**
     * Counts repeat callbacks for the tick parity and is reset before each blink.
     */
    var animationCount = 0
}

private class GameOverAnimatorListener(private val gameOverView: MagicTextView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        // Reapplies the view's own color state list once the slide ends.
        gameOverView.setTextColor(gameOverView.textColors)
    }
}
