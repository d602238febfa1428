/*
 * Contract for every challenge screen builder. Its factory methods take the challenge activity and
 * return the parts the screen needs, such as content and cell views, bar buttons, the timer, the
 * sound player and the result views. Its properties and flags choose resources and switch features
 * on or off. A builder is also an ActivityLifecycleListener. Some methods depend on the output of
 * others: the result view holder takes an effect holder that is already built, and the timer takes
 * its delegates up front.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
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
import instruction.ChallengeInstructionPresenter
import jp.co.renmeto.quiz_kit.view.result.viewholder.ChallengeResultViewHolder.ChallengeResultPromoter
import app.lifecycle.ActivityLifecycleListener

interface ChallengeActivityBuilderInterface : ActivityLifecycleListener {
    fun beforeBuild(challengeActivity: BaseChallengeActivity)

    fun afterBuild(challengeActivity: BaseChallengeActivity)

    val challengeHelpImageResID: Int

    val challengeDescriptionResID: Int

    /**
     * The parameter is chosen per quiz category, though an implementation may ignore the category,
     * as the button builder does.
     */
    fun survivalChallengeParam(quizCategory: QuizCategory): SurvivalChallengeParam

    fun buildChallengeInstructionPresenter(challengeActivity: BaseChallengeActivity): ChallengeInstructionPresenter

    fun hasBanner(): Boolean

    val isDaimon: Boolean

    val needsPendingQuestion: Boolean

    val isSpecialQuizEnabled: Boolean

    val isBookmarksQuizEnabled: Boolean

    /**
     * The return type is nullable because a builder may supply no left bar button, so callers must
     * handle null.
     */
    fun buildLeftQuestionBarButtonItem(challengeActivity: BaseChallengeActivity): LeftQuestionBarButtonItem?

    fun buildQuestionBarButtonItem(challengeActivity: BaseChallengeActivity): QuestionBarButtonItem

    fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder

    fun buildQuestionCellViewRenderer(challengeActivity: BaseChallengeActivity): QuestionCellViewRenderer

    fun buildChallengeMusicPlayer(challengeActivity: BaseChallengeActivity): ChallengeMusicPlayer

    /**
     * This is also nullable, and null means no result view holder is built.
     */
    fun buildChallengeResultViewHolder(challengeActivity: BaseChallengeActivity): ChallengeResultViewHolder?

    fun canAnswerToMaru(): Boolean

    /**
     * Unlike the build methods, this is a property with no activity argument, and the result view
     * holders read it when they create answer views.
     */
    val questionResultContentGenerator: QuestionResultRenderer

    fun buildQuestionResultEffectViewHolder(challengeActivity: BaseChallengeActivity): QuestionResultEffectViewHolder

    /**
     * This takes the holder produced by buildQuestionResultEffectViewHolder, so that method must
     * be called first.
     */
    fun buildQuestionResultViewHolder(
        challengeActivity: BaseChallengeActivity,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder

    /**
     * The delegates are handed in when the timer is built, not registered afterwards.
     */
    fun buildQuestionTimer(
        challengeActivity: BaseChallengeActivity,
        delegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface>
    ): QuestionTimerInterface

    fun buildChallengeResultPromoter(challengeActivity: BaseChallengeActivity): ChallengeResultPromoter

    /**
     * Because it takes the activity, the answer can differ per activity; builders pass the result
     * on to their result renderers.
     */
    fun bookmarksEnabled(challengeActivity: BaseChallengeActivity): Boolean
}
