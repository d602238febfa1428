/*
 * Configures a challenge screen for GTEC speaking questions by overriding factories of
 * DefaultChallengeActivityBuilder. It supplies a GtecSpeakingQuestionViewHolder for content, no-op
 * result and effect holders, and a ChallengeSoundPlayer, and it turns bookmarks and special
 * quizzes off. The content holder it builds is kept in a field so the bar button built later can
 * wrap it in a PassMenuItem, which means buildQuestionContentViewHolder must run before
 * buildQuestionBarButtonItem. Lifecycle, new-intent and permission callbacks go to the activity's
 * content holder when that holder is a GtecSpeakingQuestionViewHolder.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import android.app.Activity
import android.content.Intent
import app.challenge.question.ChallengeSoundPlayer
import app.challenge.question.GtecSpeakingQuestionViewHolder
import app.challenge.question.PassMenuItem
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.common.NullQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.NullQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.NullQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class GTECSpeakingQuestionChallengeActivityBuilder : DefaultChallengeActivityBuilder() {

    /**
     * Set only by buildQuestionContentViewHolder and null until that runs. The lifecycle
     * forwarding below reads the activity's holder, not this field.
     */
    var questionContentViewHolder: GtecSpeakingQuestionViewHolder? = null

    override val isBookmarksQuizEnabled: Boolean = false

    override val isSpecialQuizEnabled: Boolean = false

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        val viewHolder =
            GtecSpeakingQuestionViewHolder(challengeActivity)
        // Stored before returning so buildQuestionBarButtonItem can attach the pass menu to this
        // same instance.
        questionContentViewHolder = viewHolder
        return viewHolder
    }

    override fun buildChallengeMusicPlayer(challengeActivity: BaseChallengeActivity): ChallengeMusicPlayer {
        // The first flag is fixed to false here, and the second comes from the inherited
        // isQuestionEffectViewShowOnlyMaru.
        return ChallengeSoundPlayer(false, isQuestionEffectViewShowOnlyMaru)
    }

    override fun buildQuestionResultEffectViewHolder(challengeActivity: BaseChallengeActivity): QuestionResultEffectViewHolder {
        return NullQuestionResultEffectViewHolder(challengeActivity)
    }

    override fun buildQuestionResultViewHolder(
        challengeActivity: BaseChallengeActivity,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        // Both the effect holder and the result panel are null holders, so the passed
        // questionResultEffectViewHolder goes unused.
        return NullQuestionResultViewHolder(challengeActivity, false)
    }

    override fun buildQuestionBarButtonItem(challengeActivity: BaseChallengeActivity): QuestionBarButtonItem {
        val contentViewHolder = questionContentViewHolder
        // If buildQuestionContentViewHolder has not run yet, the field is null and the bar gets
        // NullQuestionBarButtonItem, so no pass item is shown.
        return if (contentViewHolder != null) PassMenuItem(contentViewHolder) else NullQuestionBarButtonItem
    }

    override fun activityOnDestroy(activity: Activity) {
        // The as? cast yields null for an activity that is not a BaseChallengeActivity. That null,
        // or a holder of another type, turns this callback into a no-op, and the pause, resume,
        // new-intent and permission callbacks below follow the same pattern.
        val challengeActivity = activity as? BaseChallengeActivity
        val contentViewHolder = challengeActivity?.questionContentViewHolder
        if (contentViewHolder is GtecSpeakingQuestionViewHolder) {
            contentViewHolder.activityOnDestroy(activity)
        }
    }

    override fun activityOnPause(activity: Activity) {
        val challengeActivity = activity as? BaseChallengeActivity
        val contentViewHolder = challengeActivity?.questionContentViewHolder
        if (contentViewHolder is GtecSpeakingQuestionViewHolder) {
            contentViewHolder.activityOnPause(activity)
        }
    }

    override fun activityOnResume(activity: Activity) {
        val challengeActivity = activity as? BaseChallengeActivity
        val contentViewHolder = challengeActivity?.questionContentViewHolder
        if (contentViewHolder is GtecSpeakingQuestionViewHolder) {
            contentViewHolder.activityOnResume(activity)
        }
    }

    override fun activityOnNewIntent(activity: Activity, intent: Intent?) {
        val challengeActivity = activity as? BaseChallengeActivity
        val contentViewHolder = challengeActivity?.questionContentViewHolder
        if (contentViewHolder is GtecSpeakingQuestionViewHolder) {
            contentViewHolder.activityOnNewIntent(activity, intent)
        }
    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        val challengeActivity = activity as? BaseChallengeActivity
        val contentViewHolder = challengeActivity?.questionContentViewHolder
        if (contentViewHolder is GtecSpeakingQuestionViewHolder) {
            // Arguments are passed on unchanged, and no requestCode filtering happens at this
            // level.
            contentViewHolder.onRequestPermissionsResult(
                activity,
                requestCode,
                permissions,
                grantResults
            )
        }
    }

    override fun bookmarksEnabled(challengeActivity: BaseChallengeActivity): Boolean {
        // Returns false for every activity, matching isBookmarksQuizEnabled above.
        return false
    }
}
