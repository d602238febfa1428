/*
 * Wraps another ChallengeActivityBuilderInterface for survival challenges. Some queries and
 * builders are forwarded to the wrapped builder, while others are fixed values or
 * survival-specific objects. The result effect view holder and the music player wrap what the
 * inner builder builds, so its behaviour is layered rather than dropped. The final BGM is chosen
 * for the last subject when subject groups exist, or otherwise for the last category of the
 * challenge's subject. Lifecycle and permission callbacks are empty and never reach the wrapped
 * builder.
 */
package jp.co.renmeto.quiz_kit.view.survival

import android.app.Activity
import android.content.Intent
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import instruction.ChallengeInstructionPresenter
import instruction.ChallengeInstructionPresenterFactory
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.service.survival.SurvivalQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.builder.ChallengeActivityBuilderInterface
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.common.LeftQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.PassQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.PauseQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionTimer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionTimerInterface
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.result.viewholder.ChallengeResultViewHolder
import jp.co.renmeto.quiz_kit.view.result.viewholder.ChallengeResultViewHolder.ChallengeResultPromoter
import survival.SurvivalChallengeMusicPlayer
import survival.SurvivalQuestionResultEffectViewHolder

class SurvivalChallengeActivityBuilder(builder: ChallengeActivityBuilderInterface) : ChallengeActivityBuilderInterface {
    private val builder: ChallengeActivityBuilderInterface

    init {
        this.builder = builder
    }

    override fun beforeBuild(challengeActivity: BaseChallengeActivity) {
        builder.beforeBuild(challengeActivity)
    }

    override fun afterBuild(challengeActivity: BaseChallengeActivity) {
        builder.afterBuild(challengeActivity)
    }

    override fun survivalChallengeParam(quizCategory: QuizCategory): SurvivalChallengeParam {
        return builder.survivalChallengeParam(quizCategory)
    }

    override val isBookmarksQuizEnabled: Boolean get() {
        return builder.isBookmarksQuizEnabled
    }

    override val isSpecialQuizEnabled: Boolean get() {
        return builder.isSpecialQuizEnabled
    }

    /**
     * Survival never allows answering with maru, whatever the wrapped builder would say.
     */
    override fun canAnswerToMaru(): Boolean {
        return false
    }

    override val isDaimon: Boolean get() {
        return builder.isDaimon
    }

    /**
     * Zero is not a valid Android resource id, so no help image or description resource is
     * supplied.
     */
    override val challengeHelpImageResID: Int get() {
        return 0
    }

    override val challengeDescriptionResID: Int get() {
        return 0
    }

    override val questionResultContentGenerator: QuestionResultRenderer get() {
        return builder.questionResultContentGenerator
    }

    fun tegakiRecogonitionResultViewEnabled(): Boolean {
        return false
    }

    /**
     * Survival screens never show a banner, and bookmarking is off.
     */
    override fun hasBanner(): Boolean {
        return false
    }

    override val needsPendingQuestion: Boolean get() {
        return true
    }

    override fun bookmarksEnabled(challengeActivity: BaseChallengeActivity): Boolean {
        return false
    }

    override fun buildQuestionCellViewRenderer(challengeActivity: BaseChallengeActivity): QuestionCellViewRenderer {
        return builder.buildQuestionCellViewRenderer(challengeActivity)
    }

    /**
     * A new pass button is built on each call for the right, and a pause button for the left,
     * instead of the wrapped builder's items.
     */
    override fun buildQuestionBarButtonItem(challengeActivity: BaseChallengeActivity): QuestionBarButtonItem {
        return PassQuestionBarButtonItem()
    }

    override fun buildLeftQuestionBarButtonItem(challengeActivity: BaseChallengeActivity): LeftQuestionBarButtonItem? {
        return PauseQuestionBarButtonItem()
    }

    override fun buildQuestionResultViewHolder(
        challengeActivity: BaseChallengeActivity,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        // Wraps whichever effect view holder the caller passes in, and does not build its own.
        return SurvivalQuestionResultViewHolder(
            challengeActivity,
            questionResultEffectViewHolder
        )
    }

    override fun buildQuestionResultEffectViewHolder(challengeActivity: BaseChallengeActivity): QuestionResultEffectViewHolder {
        // The inner builder's effect view holder is still built on every call and wrapped by the
        // survival one.
        return SurvivalQuestionResultEffectViewHolder(
            challengeActivity,
            builder.buildQuestionResultEffectViewHolder(challengeActivity)
        )
    }

    override fun buildQuestionTimer(
        challengeActivity: BaseChallengeActivity,
        delegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface>
    ): QuestionTimerInterface {
        // A new timer is built on each call, with the given delegates and the literal arguments 20
        // and 100; the wrapped builder's timer is not used.
        return QuestionTimer(20, delegates, 100)
    }

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        return builder.buildQuestionContentViewHolder(challengeActivity)
    }

    override fun buildChallengeResultViewHolder(challengeActivity: BaseChallengeActivity): ChallengeResultViewHolder {
        // Goes through this class's own buildQuestionCellViewRenderer, which forwards to the
        // wrapped builder, then lets the app type build the result view.
        return AppState.app.appType.buildChallengeResultViewHolder(
            challengeActivity,
            buildQuestionCellViewRenderer(challengeActivity)
        )
    }

    override fun buildChallengeMusicPlayer(challengeActivity: BaseChallengeActivity): ChallengeMusicPlayer {
        var bgmResID: Int = R.raw.qk_survival_challenge_bgm
        val challenge: Challenge = challengeActivity.challenge
        // The last subject (or the subject's last category) gets the final BGM
        if (AppState.model.hasStudySubjectGroup) {
            // Subjects are compared by identity and the list is expected to be non-empty. With
            // subjects A, B and C, a challenge on C gets the final BGM, while A or B keep the
            // normal one.
            if (challenge.quizCategory.subject === AppState.model
                    .subjects[AppState.model.subjects.size - 1]
            ) {
                bgmResID = R.raw.qk_survival_challenge_final_bgm
            }
        } else {
            // Without subject groups, only the category that is the very same object as its
            // subject's lastQuizCategory gets the final BGM.
            if (challenge.quizCategory
                === challenge.quizCategory.subject.lastQuizCategory
            ) {
                bgmResID = R.raw.qk_survival_challenge_final_bgm
            }
        }

        // The inner builder's player is wrapped together with the chosen BGM id.
        return SurvivalChallengeMusicPlayer(
            builder.buildChallengeMusicPlayer(challengeActivity),
            bgmResID
        )
    }

    fun isQuestionEffectViewShowOnlyMaru(): Boolean {
        return false
    }

    override fun buildChallengeResultPromoter(challengeActivity: BaseChallengeActivity): ChallengeResultPromoter {
        return builder.buildChallengeResultPromoter(challengeActivity)
    }

    override fun buildChallengeInstructionPresenter(challengeActivity: BaseChallengeActivity): ChallengeInstructionPresenter {
        // A presenter from the factory is used instead of the wrapped builder's.
        return ChallengeInstructionPresenterFactory.create()
    }

    /**
     * These hooks are not forwarded, so the wrapped builder receives none of these callbacks.
     */
    override fun activityOnCreate(activity: Activity) {}
    override fun activityOnDestroy(activity: Activity) {}
    override fun activityOnPause(activity: Activity) {}
    override fun activityOnResume(activity: Activity) {}
    override fun activityOnNewIntent(activity: Activity, intent: Intent?) {}
    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
    }
}
