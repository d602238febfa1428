/*
 * Builds card-drill challenge screens: the result icon is switched to OK/NG marks and pinned to
 * the top-right corner, the bar button becomes a pass-style button labelled with the answer
 * string, and results render through CardDrillHintGenerator. The sound player comes from the
 * default builder with only isPlayQuestionResultOnlyMaru switched on, while the effect view keeps
 * isQuestionEffectViewShowOnlyMaru false, so the two settings differ on purpose. The question
 * description view is made through an overridable hook, so subclasses can change it without
 * rebuilding the content holder.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import android.content.Context
import android.widget.RelativeLayout
import i4.CardDrillQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.card_drill.CardDrillQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.common.IconQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.PassQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.CardDrillHintGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

open class CardDrillQuestionChallengeActivityBuilder : DefaultChallengeActivityBuilder() {
    override fun buildQuestionResultEffectViewHolder(challengeActivity: BaseChallengeActivity): QuestionResultEffectViewHolder {
        val questionResultEffectViewHolder =
            IconQuestionResultEffectViewHolder(challengeActivity, false, true, true)
        questionResultEffectViewHolder.isOKNGIcon = true
        // Place the result icon in the top-right corner
        questionResultEffectViewHolder.iconImageView.apply {
            val buttonSize =
                challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_button_size_s)
            val marginSize =
                challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_padding_s)
            // Replaces the icon's layout params with a square of the small button size; these
            // RelativeLayout rules only take effect if the icon's parent is a RelativeLayout. Only
            // the top and right margins are set, so a padding of 4px places the icon 4px from the
            // top edge and 4px from the right edge.
            this.layoutParams = RelativeLayout.LayoutParams(buttonSize, buttonSize).also {
                it.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                it.setMargins(0, marginSize, marginSize, 0)
            }
        }
        return questionResultEffectViewHolder
    }

    override val isQuestionEffectViewShowOnlyMaru: Boolean get() {
        return false
    }

    override fun buildQuestionBarButtonItem(challengeActivity: BaseChallengeActivity): QuestionBarButtonItem {
        return PassQuestionBarButtonItem(R.string.qk_answer, true)
    }

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        // The description view comes from createQuestionDescriptionView, so overriding that hook
        // changes it while the layout resource stays fixed.
        return CardDrillQuestionContentViewHolder(
            challengeActivity,
            R.layout.qk_challenge_card_drill_question_content,
            createQuestionDescriptionView(challengeActivity),
            0
        )
    }

    override fun buildChallengeMusicPlayer(challengeActivity: BaseChallengeActivity): ChallengeMusicPlayer {
        // Starts from the inherited player so its other settings stay as the default builder makes
        // them, and changes only this one flag.
        val musicPlayer = super.buildChallengeMusicPlayer(challengeActivity)
        musicPlayer.isPlayQuestionResultOnlyMaru = true
        return musicPlayer
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        // bookmarksEnabled is evaluated once here and passed as a plain Boolean, so the renderer
        // keeps the value from build time.
        return CardDrillHintGenerator(
            challengeActivity.challenge, bookmarksEnabled(
                challengeActivity
            )
        )
    }

    protected open fun createQuestionDescriptionView(context: Context): QuestionDescriptionView {
        // Hook for subclasses; the default returns the card-drill description view.
        return CardDrillQuestionDescriptionView(context)
    }
}
