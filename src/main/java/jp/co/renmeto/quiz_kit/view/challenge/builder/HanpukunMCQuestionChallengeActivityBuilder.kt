/*
 * Reuses MCQuestionChallengeActivityBuilder but supplies a ChallengeMusicPlayer built with true
 * and false, and an ImageAnswerContentGenerator for answer results.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.question_result.ImageAnswerContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * [MCQuestionChallengeActivityBuilder]のカスタマイズ
 *
 */
class HanpukunMCQuestionChallengeActivityBuilder : MCQuestionChallengeActivityBuilder() {

    /**
     * [ChallengeMusicPlayer]を構築する
     *
     * @return [ChallengeMusicPlayer]
     */
    override fun buildChallengeMusicPlayer(challengeActivity: BaseChallengeActivity): ChallengeMusicPlayer {
        return ChallengeMusicPlayer(true, false)
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        // A fresh ImageAnswerContentGenerator replaces the parent's result renderer on each call.
        return ImageAnswerContentGenerator()
    }


}
