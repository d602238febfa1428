package jp.co.renmeto.quiz_kit.view.challenge.builder

import L4.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.common.LeftQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionTimerInterface
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.result.viewholder.ChallengeResultViewHolder
import n4.ChallengeInstructionPresenter
import result.promotion.ChallengeResultPromoter
import app.lifecycle.ActivityLifecycleListener

interface ChallengeActivityBuilderInterface : ActivityLifecycleListener {
    fun beforeBuild(challengeActivity: BaseChallengeActivity)

    fun afterBuild(challengeActivity: BaseChallengeActivity)

    fun getChallengeHelpImageResID(): Int

    fun getChallengeDescriptionResID(): Int

    fun survivalChallengeParam(quizCategory: QuizCategory): SurvivalChallengeParam

    fun buildChallengeInstructionPresenter(challengeActivity: BaseChallengeActivity): ChallengeInstructionPresenter

    fun hasBanner(): Boolean

    fun isDaimon(): Boolean

    fun getNeedsPendingQuestion(): Boolean

    fun isSpecialQuizEnabled(): Boolean

    fun isBookmarksQuizEnabled(): Boolean

    fun buildLeftQuestionBarButtonItem(challengeActivity: BaseChallengeActivity): LeftQuestionBarButtonItem

    fun buildQuestionBarButtonItem(challengeActivity: BaseChallengeActivity): QuestionBarButtonItem

    fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder

    fun buildQuestionCellViewRenderer(challengeActivity: BaseChallengeActivity): QuestionCellViewRenderer

    fun buildChallengeMusicPlayer(challengeActivity: BaseChallengeActivity): ChallengeMusicPlayer

    fun buildChallengeResultViewHolder(challengeActivity: BaseChallengeActivity): ChallengeResultViewHolder

    fun canAnswerToMaru(): Boolean

    fun getQuestionResultContentGenerator(): QuestionResultRenderer

    fun buildQuestionResultEffectViewHolder(challengeActivity: BaseChallengeActivity): QuestionResultEffectViewHolder

    fun buildQuestionResultViewHolder(
        challengeActivity: BaseChallengeActivity,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder

    fun buildQuestionTimer(
        challengeActivity: BaseChallengeActivity,
        delegates: List<*>?
    ): QuestionTimerInterface

    fun buildChallengeResultPromoter(challengeActivity: BaseChallengeActivity): ChallengeResultPromoter

    fun bookmarksEnabled(challengeActivity: BaseChallengeActivity): Boolean
}
