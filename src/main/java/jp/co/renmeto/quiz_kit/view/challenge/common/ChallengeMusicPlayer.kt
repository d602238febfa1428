/*
 * Plays the sound cues of a quiz challenge through the shared GR sound players: per-question cues,
 * delayed question and answer narration, the per-answer result sound and the final result jingle.
 * Narration is posted on a main-thread Handler owned by each instance. Both narration requests
 * first clear that handler's pending posts, so only the latest one fires. playQuestion checks the
 * same condition as playQuestionSound and stays silent when it holds, so the generic cue and the
 * question's own sound do not both play. Tick, hint, first-result and BGM hooks are empty and open
 * for subclasses.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.common.ChallengeResult
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.util.ScreenMetrics

/**
 * The two flags choose which per-answer result sounds play, and the resource IDs default to the
 * bundled maru and batsu sounds but can be replaced per instance.
 */
open class ChallengeMusicPlayer @JvmOverloads constructor(
    var isPlayQuestionResult: Boolean = true,
    var isPlayQuestionResultOnlyMaru: Boolean = true,
    val maruQuestionResultSoundResID: Int = R.raw.qk_challenge_question_answer_maru,
    val batsuQuestionResultSoundResID: Int = R.raw.qk_challenge_question_answer_batsu

) {
    var isPlayQuestionSound = true
    var isPlayQuestionLevel2Sound = false
    /**
     * Bound to the main looper, so delayed narration runs on the UI thread; because it is private,
     * removeCallbacksAndMessages(null) cancels only this player's own posts.
     */
    private val handler = Handler(Looper.getMainLooper())

    open fun playTick(context: Context, challenge: Challenge) {}

    open fun playHint(context: Context, challenge: Challenge) {}

    open fun playQuizResult1(context: Context, challenge: Challenge) {}

    open fun playQuizResult2(context: Context, challenge: Challenge) {
        val challengeResult = getChallengeResult(challenge)
        // Skips the jingle when the result carries an award certificate, or when the app type's
        // challengeMusicPlayerIsPlayQuizResult2 flag is false, because the private property of the
        // same name inverts it.
        if (hasAwardCertificate(challengeResult) || challengeMusicPlayerIsPlayQuizResult2) return

        // A null result falls back to level 0; the level indexes the six-entry table directly, so
        // it must lie between 0 and 5.
        GR.i().oggSoundPlayer.play(challengeResultIDs[getChallengeResultLevel(challengeResult)])
    }

    open fun playQuestionSound(context: Context, challenge: Challenge) {
        // Cancels any narration still waiting from the previous question before scheduling a new
        // one.
        removePlayDescriptionCallBack()
        val question = challenge.currentQuestion
        if (isPlayQuestionSound && question.hasSound) {
            GR.i().stopSounds()
            playDescription(context, challenge.currentQuestion.soundPath, 500)
        }
    }

    open fun playAnswer(context: Context, question: Question) {
        removePlayDescriptionCallBack()
        if (question.hasAnswerSound) {
            playDescription(context, question.answerSoundPath, 600)
        }
    }

    open fun playQuestion(context: Context, challenge: Challenge) {
        val question = challenge.currentQuestion
        if (isPlayQuestionSound && question.hasSound) return

        // The level2 cue replaces the style's normal question cue only on the last question and
        // only while isPlayQuestionLevel2Sound is enabled.
        if (isPlayQuestionLevel2Sound && challenge.isLastQuestion) {
            GR.i().oggSoundPlayer.play(R.raw.qk_challenge_question_level2)
        } else {
            GR.i().oggSoundPlayer.play(AppState.style.challengeQuestionSoundResID())
        }
    }

    protected fun playDescription(context: Context, soundPath: String, delayMillis: Int) {
        // An empty path schedules nothing; otherwise the path is resolved to a raw resource ID
        // only when the delayed block runs, for example 500 ms after playQuestionSound.
        if (soundPath.isEmpty()) return

        handler.postDelayed({
            val rawResId = ScreenMetrics.getRawResId(context, soundPath)
            GR.i().play(context, rawResId)
        }, delayMillis.toLong())
    }

    open fun playQuestionBGM(context: Context, challenge: Challenge) {}
    open fun stopQuestionBGM(context: Context, challenge: Challenge) {}
    open fun stopQuestionBGMOnChallengeResult(context: Context, challenge: Challenge) {}

    open fun playQuestionResult(context: Context, challenge: Challenge, userAnswer: UserAnswer) {
        if (isPlayQuestionResult) {
            // With isPlayQuestionResultOnlyMaru true (the default) a non-MARU answer plays
            // nothing; with it false, MARU plays the maru sound and any other kind plays the batsu
            // sound.
            if (!isPlayQuestionResultOnlyMaru) {
                if (userAnswer.answerKind == AnswerKind.MARU) {
                    GR.i().oggSoundPlayer.play(maruQuestionResultSoundResID)
                } else {
                    GR.i().oggSoundPlayer.play(batsuQuestionResultSoundResID)
                }
            } else if (userAnswer.answerKind == AnswerKind.MARU) {
                GR.i().oggSoundPlayer.play(maruQuestionResultSoundResID)
            }
        }
    }

    protected fun removePlayDescriptionCallBack() {
        // A null token removes every pending callback and message on this handler, not just one.
        handler.removeCallbacksAndMessages(null)
    }

    private val challengeMusicPlayerIsPlayQuizResult2: Boolean
        get() = !AppState.app.appType.challengeMusicPlayerIsPlayQuizResult2


    private fun getChallengeResult(challenge: Challenge): ChallengeResult? {
        return challenge.result
    }

    private fun getChallengeResultLevel(result: ChallengeResult?): Int {
        return result?.level ?: 0
    }

    private fun hasAwardCertificate(result: ChallengeResult?): Boolean {
        return result?.awardCertificate != null
    }

    companion object {
        /**
         * Indexed directly by ChallengeResult.level, from level 0 at index 0 to level 5 at index
         * 5.
         */
        val challengeResultIDs = intArrayOf(
            R.raw.qk_challenge_result_level_0,
            R.raw.qk_challenge_result_level_1,
            R.raw.qk_challenge_result_level_2,
            R.raw.qk_challenge_result_level_3,
            R.raw.qk_challenge_result_level_4,
            R.raw.qk_challenge_result_level_5,
        )
    }
}
