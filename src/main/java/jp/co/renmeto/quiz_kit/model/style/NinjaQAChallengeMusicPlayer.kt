/*
 * Plays challenge sounds for this style: after an answer judged MARU it plays one of two sounds,
 * picked at random, one second later. Any other answer kind plays nothing, and both quiz-result
 * transitions are silenced by empty overrides.
 */
package jp.co.renmeto.quiz_kit.model.style

import android.content.Context
import android.os.Handler
import android.os.Looper
import util.RandomSource
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeMusicPlayer

/**
 * NinjaQAスタイルのチャレンジの音楽再生に関するクラス
 */
class NinjaQAChallengeMusicPlayer : ChallengeMusicPlayer() {

    /**
     * マルに対してのSE
     */
    val maruSoundIDs = intArrayOf(
        R.raw.qk_challenge_result_level_5,
        R.raw.qk_challenge_result_level_4
    )

    /**
     * ユーザーが解答したときの音楽を再生する
     */
    override fun playQuestionResult(context : Context, challenge : Challenge, userAnswer: UserAnswer) {
        // マルのときだけ1秒後にSEをランダムに1つ再生
        if (userAnswer.answerKind == AnswerKind.MARU) {
            // Posts on the main looper, so the sound plays on the main thread whatever thread
            // calls in; the delay is 1000 ms.
            Handler(Looper.getMainLooper()).postDelayed({
                // Draws from the shared RandomSource.random instead of a new generator.
                GR.i().play(context, maruSoundIDs.random(RandomSource.random)

                )}, 1000L)
        }
    }

    /**
     * クイズ完了画面の音楽(１回目のトランジション)は再生しない
     */
    override fun playQuizResult1(context : Context, challenge : Challenge) {
    }

    /**
     * クイズ完了画面の音楽(２回目のトランジション)は再生しない
     */
    override fun playQuizResult2(context : Context, challenge : Challenge) {
    }
}
