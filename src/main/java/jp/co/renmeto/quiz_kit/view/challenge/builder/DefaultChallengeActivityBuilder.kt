/*
 * Supplies the default parts of a challenge screen, which each concrete builder inherits and
 * overrides selectively. beforeBuild must run first. It stores the result content generator in
 * varQuestionResultContentGenerator. The bar button item, effect view holder and result view
 * holder all read it through questionResultContentGenerator, so they share one generator instance.
 * Timing depends on challenge.challengeTime: a positive value yields both a time bar button and a
 * real QuestionTimer. The lifecycle hooks and afterBuild do nothing here.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.feature.BookmarksFeature
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.common.IconQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.LeftQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.NullQuestionTimer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionTimer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionTimerInterface
import jp.co.renmeto.quiz_kit.view.challenge.common.TimeQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.question_result.DelayedQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.DefaultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question_result.EmptyResultDisplay
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.result.viewholder.ChallengeResultViewHolder

import jp.co.renmeto.quiz_kit.view.challenge.common.DefaultQuestionCellViewRenderer

import result.promotion.AwardCertificatePromoter
import jp.co.renmeto.quiz_kit.view.result.viewholder.ChallengeResultViewHolder.ChallengeResultPromoter
import result.promotion.CompositePromoter
import result.promotion.InterstitialResultPromoter

import instruction.ChallengeInstructionPresenter
import instruction.ChallengeInstructionPresenterFactory

abstract class DefaultChallengeActivityBuilder : ChallengeActivityBuilderInterface {

    override val isDaimon: Boolean
        get() = false

    override fun beforeBuild(challengeActivity: BaseChallengeActivity) {
        // Calls the overridable factory, so a subclass's generator replaces
        // EmptyResultDisplay.instance before any other build method reads it.
        varQuestionResultContentGenerator = buildQuestionResultContentGenerator(challengeActivity)
    }

    override fun afterBuild(challengeActivity: BaseChallengeActivity) {
    }

    override fun buildChallengeMusicPlayer(challengeActivity: BaseChallengeActivity): ChallengeMusicPlayer {
        // The second argument follows isQuestionEffectViewShowOnlyMaru, so overriding that
        // property changes both the player and the icon effect view.
        return ChallengeMusicPlayer(true, isQuestionEffectViewShowOnlyMaru)
    }

    abstract override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder

    override fun buildQuestionBarButtonItem(challengeActivity: BaseChallengeActivity): QuestionBarButtonItem {
        // Example: a challengeTime of 60 gives a TimeQuestionBarButtonItem. A value of 0 or less
        // falls through to the app type, which gets the generator's isFinished flag.
        if (challengeActivity.challenge.challengeTime > 0)
            return TimeQuestionBarButtonItem()
        return AppState.app.appType.buildQuestionBarButtonItem(questionResultContentGenerator.isFinished)
    }

    override fun buildChallengeResultViewHolder(challengeActivity: BaseChallengeActivity): ChallengeResultViewHolder? {
        // Goes through buildQuestionCellViewRenderer, so overriding that renderer also changes
        // what the result view holder receives.
        return AppState.app.appType.buildChallengeResultViewHolder(challengeActivity,  buildQuestionCellViewRenderer(challengeActivity))
    }

    override fun buildLeftQuestionBarButtonItem(challengeActivity: BaseChallengeActivity): LeftQuestionBarButtonItem? {
        return null
    }

    override fun buildQuestionCellViewRenderer(challengeActivity: BaseChallengeActivity): QuestionCellViewRenderer {
        // Description-type questions get the description row layout; every other question type
        // gets the word row layout.
        val layoutId = if (challengeActivity.challenge.quizCategory.questionType.isDescription)
            R.layout.qk_default_description_question_row
        else
            R.layout.qk_default_word_question_row

        val inflater = LayoutInflater.from(challengeActivity)
        return DefaultQuestionCellViewRenderer(inflater, layoutId)
    }

    protected open fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        // bookmarksEnabled is overridable, so a subclass that returns false passes false into the
        // generator here; the third argument is always false.
        return DefaultContentGenerator(challengeActivity.challenge, bookmarksEnabled(challengeActivity), false)
    }

    override fun canAnswerToMaru(): Boolean {
        return false
    }
    override val needsPendingQuestion: Boolean
        get() = true

    open val isQuestionEffectViewShowOnlyMaru: Boolean
        get() = true

    open fun tegakiRecogonitionResultViewEnabled(): Boolean = true

    /**
     * The default comes from BookmarksFeature for this activity; the value also feeds the default
     * result content generator.
     */
    override fun bookmarksEnabled(challengeActivity: BaseChallengeActivity) = BookmarksFeature.enabled(challengeActivity)

    override fun buildQuestionResultEffectViewHolder(challengeActivity: BaseChallengeActivity): QuestionResultEffectViewHolder {
        // The finished and answerable flags are read from the generator, so this must be called
        // after beforeBuild.
        return IconQuestionResultEffectViewHolder(
            challengeActivity,
            isQuestionEffectViewShowOnlyMaru,
            questionResultContentGenerator.isFinished,
            questionResultContentGenerator.isAnswerable
        )
    }

    override fun buildQuestionResultViewHolder(
        challengeActivity: BaseChallengeActivity,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        // Receives the same generator and the effect view holder built earlier, so both show
        // results from one generator.
        return DelayedQuestionResultViewHolder(challengeActivity, questionResultContentGenerator, questionResultEffectViewHolder)
    }

    // Replaced with the activity's own generator in beforeBuild
    var varQuestionResultContentGenerator: QuestionResultRenderer = EmptyResultDisplay.instance
    /**
     * Read on each access, so every caller sees whatever beforeBuild last stored.
     */
    override val questionResultContentGenerator: QuestionResultRenderer
        get() = varQuestionResultContentGenerator


    override fun buildChallengeInstructionPresenter(challengeActivity: BaseChallengeActivity): ChallengeInstructionPresenter {
        // Returns a fresh presenter from the factory; the activity is not passed on.
        return ChallengeInstructionPresenterFactory.create()
    }


    override fun hasBanner(): Boolean {
        return true
    }
    /**
     * 0 is never a valid Android resource ID; builders that have a description or help image
     * override these.
     */
    override val challengeDescriptionResID: Int
        get() = 0
    override val challengeHelpImageResID: Int
        get() = 0

    /**
     * This hook and the lifecycle and permission hooks below do nothing by default; subclasses
     * override only the ones they need.
     */
    override fun activityOnCreate(activity: Activity) {
    }

    override fun activityOnResume(activity: Activity) {
    }

    override fun activityOnPause(activity: Activity) {
    }

    override fun activityOnNewIntent(activity: Activity, intent: Intent?) {
    }

    override fun activityOnDestroy(activity: Activity) {
    }

    override fun onRequestPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    }

    override fun buildChallengeResultPromoter(challengeActivity: BaseChallengeActivity): ChallengeResultPromoter {
        // The award certificate promoter is listed before the interstitial one inside the
        // composite, and both are new on each call.
        val children = listOf<ChallengeResultPromoter>(AwardCertificatePromoter(), InterstitialResultPromoter())

        return CompositePromoter(children)
    }

    override val isBookmarksQuizEnabled: Boolean
        get() = true
    override val isSpecialQuizEnabled: Boolean
        get() = true

    override fun survivalChallengeParam(quizCategory: QuizCategory): SurvivalChallengeParam {
        // Every category gets the same NORMAL_PARAM; the argument is not consulted.
        return SurvivalChallengeParam.NORMAL_PARAM
    }

    override fun buildQuestionTimer(
        challengeActivity: BaseChallengeActivity,
        delegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface>
    ): QuestionTimerInterface {
        // Uses the same positive-time test as buildQuestionBarButtonItem. A timed challenge gets a
        // real timer built from challengeTime, and an untimed one gets the shared
        // NullQuestionTimer.I.
        return if (challengeActivity.challenge.challengeTime > 0) {
            QuestionTimer(challengeActivity.challenge.challengeTime, delegates)
        } else
            NullQuestionTimer.I
    }

}
