/*
 * Builds button-style challenge screens with a flexible button question view. The result effect
 * view is not limited to one kind of result, and results render through FormattedResultDisplay.
 * Everything else, including the survival parameter and description text, is inherited from
 * ButtonQuestionChallengeActivityBuilder.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.button.ChallengeButtonQuestionView
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.question_result.FormattedResultDisplay
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

open class ButtonFlexibleQuestionChallengeActivityBuilder : ButtonQuestionChallengeActivityBuilder() {
    override fun buildChallengeMusicPlayer(challengeActivity: BaseChallengeActivity): ChallengeMusicPlayer {
        return ChallengeMusicPlayer(true, false)
    }

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        // Only the description view id is passed here, although the variable is named as a layout,
        // whereas the parent builder passes both a layout resource and this id.
        val layoutRes = R.id.qk_challenge_question_description
        return ChallengeButtonQuestionView(challengeActivity, layoutRes)
    }

    override val isQuestionEffectViewShowOnlyMaru: Boolean get() {
        return false
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        // The shared FormattedResultDisplay.instance is returned rather than a new renderer per
        // activity.
        return FormattedResultDisplay.instance
    }
}
