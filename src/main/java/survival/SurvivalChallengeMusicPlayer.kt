/*
 * Wraps another ChallengeMusicPlayer. The tick, hint, question, answer and result sounds pass
 * straight through to it, so they match the original question format. The three BGM calls here go
 * instead to the global GR audio instance, using the survival track id given at construction.
 */
package survival

import android.content.Context
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeMusicPlayer

/**
 * サバイバルの音: 問題の音は元の問題形式のまま、BGM はサバイバルのもの
 */
class SurvivalChallengeMusicPlayer(
    private val player: ChallengeMusicPlayer,
    private val bgmResID: Int
) : ChallengeMusicPlayer() {
    override fun playTick(context: Context, challenge: Challenge) = player.playTick(context, challenge)
    override fun playHint(context: Context, challenge: Challenge) = player.playHint(context, challenge)
    override fun playQuestionSound(context: Context, challenge: Challenge) = player.playQuestionSound(context, challenge)
    override fun playAnswer(context: Context, question: Question) = player.playAnswer(context, question)
    override fun playQuestion(context: Context, challenge: Challenge) = player.playQuestion(context, challenge)
    override fun playQuestionResult(context: Context, challenge: Challenge, userAnswer: UserAnswer) =
        player.playQuestionResult(context, challenge, userAnswer)

    /**
     * The wrapped player's BGM methods are not called here, so only bgmResID plays during survival
     * questions. The context and challenge arguments are ignored.
     */
    override fun playQuestionBGM(context: Context, challenge: Challenge) = GR.i().playBGM(bgmResID)
    override fun stopQuestionBGM(context: Context, challenge: Challenge) = GR.i().stopBGM()
    /**
     * Stops the BGM at the challenge result as well, since playQuestionBGM started it through GR
     * and not through the wrapped player.
     */
    override fun stopQuestionBGMOnChallengeResult(context: Context, challenge: Challenge) = GR.i().stopBGM()
}
