/*
 * Runs a survival challenge on top of BaseChallengeActivity. createQuestionView creates a
 * SurvivalChallengeHelper and keeps it, so updateUi and timer ticks can refresh it later.
 * setObjectsOnCreate wraps the base builder in SurvivalChallengeActivityBuilder after the
 * superclass has set it. Each timer tick takes time off the challenge and answers with a time-over
 * answer once the challenge reports it is finished; otherwise a tick sound plays while the
 * challenge is in a pinch.
 */
package jp.co.renmeto.quiz_kit.view.survival

import android.content.Intent
import android.view.View
import intents.QuizCategoryIntentReader
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeReadyViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionTimerInterface
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import survival.SurvivalChallengeHelper
import survival.SurvivalReadyViewHolder

class SurvivalChallengeActivity : BaseChallengeActivity() {
    private var challengeHelper: SurvivalChallengeHelper? = null
    override var isLastQuestion = false
    override fun createQuestionView(): View? {
        val helper = SurvivalChallengeHelper(this@SurvivalChallengeActivity)
        this.challengeHelper = helper
        return helper.createView()
    }

    override fun setObjectsOnCreate() {
        super.setObjectsOnCreate()
        // super.setObjectsOnCreate must have set builder first; the !! throws if it is still null.
        builder = SurvivalChallengeActivityBuilder(builder!!)
    }

    override fun createChallenge(intent: Intent?): Challenge {
        // A null intent throws here before any category is read.
        return SurvivalChallenge(
            QuizCategoryIntentReader.read(
                intent!!
            )
        )
    }

    override fun createReadyViewHolder(): ChallengeReadyViewHolder? {
        return SurvivalReadyViewHolder(this, view)
    }

    override fun updateUi() {
        val helper = this.challengeHelper
        // Updates are skipped until createQuestionView has created the helper.
        if (helper != null) {
            helper.update(survivalChallenge)
        }
    }

    override fun onChallengeReadyViewHolderDidFinish(challengeReadyViewHolder: ChallengeReadyViewHolder?) {
        super.onChallengeReadyViewHolderDidFinish(challengeReadyViewHolder)
        // Wall ads load only once the ready screen has finished.
        loadWallAds()
    }

    override fun OnQuestionTimerTick(
        questionTimer: QuestionTimerInterface,
        passedTime: Long,
        leftTime: Long
    ) {
        // A tick with no time passed changes nothing.
        if (passedTime > 0) {
            val challenge = survivalChallenge
            // Every tick with time passed takes 1000 off the challenge's time, whatever leftTime
            // says.
            survivalChallenge.changeTime(-1000)
            if (challengeHelper != null) {
                challengeHelper!!.onTimerTick(challenge)
            }
            if (challenge.isFinish) {
                answerQuestion(UserAnswer.createTimeoverUserAnswer(challenge.currentQuestion))
            } else {
                // Worked example: passedTime 1450 gives 14500 / 1000 = 14.5, which rounds to 15.
                // That is a multiple of 5, so a pinch tick plays in rounds 1–2. It is not a
                // multiple of 10, so no tick plays from round 3 on.
                val DeciSecondsPassed: Long =
                    Math.round((passedTime * 10).toFloat() / 1000.toFloat()).toLong()
                // While in a pinch: tick every 5 deciseconds in the first two rounds, every 10 afterwards
                if (challenge.status.round <= 2) {
                    if (challenge.isPinch && DeciSecondsPassed % 5 == 0L) {
                        GR.i().oggSoundPlayer.play(R.raw.qk_challenge_tick)
                    }
                } else if (challenge.isPinch && DeciSecondsPassed % 10 == 0L) {
                    GR.i().oggSoundPlayer.play(R.raw.qk_challenge_tick)
                }
            }
        }
    }

    /**
     * Relies on createChallenge having produced a SurvivalChallenge; any other type makes this
     * cast throw.
     */
    val survivalChallenge: SurvivalChallenge
        get() = challenge as SurvivalChallenge
}
