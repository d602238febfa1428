/*
 * Multiple-choice shooter builder. beforeBuild caches the challenge's is2Taku flag, which later
 * drives canAnswerToMaru and isQuestionEffectViewShowOnlyMaru. The content view holder is stored
 * when built so that buildQuestionTimer can add it as a timer delegate; it receives timer
 * callbacks only if it was built before the timer. A positive challengeTime selects the real timer
 * and the time bar button, otherwise the Null variants are used. The result renderer depends on
 * whether the challenge has answer explanations.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.common.NullQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.NullQuestionTimer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionTimer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionTimerInterface
import jp.co.renmeto.quiz_kit.view.challenge.common.TimeQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.question_result.DefaultContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question_result.MaruBatsuResultDisplay
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.challenge.shooter.ShooterMCQuestionViewHolder
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

internal class ShooterMCQuestionChallengeActivityBuilder : ShooterChallengeActivityBuilder() {
    /**
     * Stays false until beforeBuild runs, so both flag-based answers depend on that call coming
     * first.
     */
    private var is2Taku: Boolean = false
    /**
     * Null until buildQuestionContentViewHolder runs; it is read by buildQuestionTimer.
     */
    private var contentViewHolder: ShooterMCQuestionViewHolder? = null

    override fun beforeBuild(challengeActivity: BaseChallengeActivity) {
        super.beforeBuild(challengeActivity)

        // Read after super.beforeBuild so the parent's preparation is done first.
        is2Taku = challengeActivity.challenge.is2Taku
    }

    override fun buildChallengeMusicPlayer(challengeActivity: BaseChallengeActivity): ChallengeMusicPlayer {
        return ChallengeMusicPlayer(false, false)
    }

    override fun buildQuestionBarButtonItem(challengeActivity: BaseChallengeActivity): QuestionBarButtonItem {
        // Zero or negative challengeTime means there is no time limit, so the Null bar button
        // object is returned.
        if (challengeActivity.challenge.challengeTime > 0){
            return TimeQuestionBarButtonItem()
        }else{
            return NullQuestionBarButtonItem
        }
    }

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder{
        val viewHolder = ShooterMCQuestionViewHolder(challengeActivity)
        this.contentViewHolder = viewHolder
        return viewHolder
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        // Challenges with explanations use MaruBatsuResultDisplay; in the else branch the second
        // argument is always false.
        if (challengeActivity.challenge.hasAnswerExplanation) {
            return MaruBatsuResultDisplay()
        }else{
            return DefaultContentGenerator(challengeActivity.challenge, challengeActivity.challenge.hasAnswerExplanation, true)
                }
        }

    override fun buildQuestionTimer(challengeActivity: BaseChallengeActivity, delegates: List<QuestionTimerInterface.QuestionTimerDelegateInterface>): QuestionTimerInterface {
        if (challengeActivity.challenge.challengeTime > 0){
            // 内容ビューホルダーもタイマーの通知を受け取る
            val includeContentVieweHolderDelegates = ArrayList(delegates)
            val contentViewHolder = this.contentViewHolder
            // If the content holder was not built yet, the timer is created with only the given
            // delegates.
            if (contentViewHolder != null){
                includeContentVieweHolderDelegates.add(contentViewHolder)
            }
            return QuestionTimer(challengeActivity.challenge.challengeTime, includeContentVieweHolderDelegates)
        }else{
            // The same rule as the bar button applies: no positive challengeTime means the shared
            // NullQuestionTimer.I is used.
            return NullQuestionTimer.I
        }
    }

    override fun canAnswerToMaru(): Boolean {
        // MARU answering is allowed only for challenges that are not 2Taku.
        return !is2Taku
    }

    override val challengeDescriptionResID: Int get() {
        // Returns 0 rather than a string resource id.
        return 0
    }

    override val isQuestionEffectViewShowOnlyMaru: Boolean get() {
        // Mirrors canAnswerToMaru and is passed to the icon effect holder in the parent class.
        return !is2Taku
    }
}
