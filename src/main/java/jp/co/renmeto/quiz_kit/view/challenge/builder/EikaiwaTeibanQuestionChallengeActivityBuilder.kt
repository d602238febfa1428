/*
 * Adapts the card drill builder for Eikaiwa Teiban. Results use the Eikaiwa generator and
 * description view. The effect view is shown for every result, not only for maru, while result
 * sound plays only for maru. The effect icon uses isOKNGIcon and is pinned to the top-right
 * corner.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.content.Context
import android.widget.RelativeLayout

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.common.IconQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

import eikaiwa.EikaiwaQuestionDescriptionView
import eikaiwa.EikaiwaQuestionResultContentGenerator

class EikaiwaTeibanQuestionChallengeActivityBuilder : CardDrillQuestionChallengeActivityBuilder() {
    override val isQuestionEffectViewShowOnlyMaru: Boolean
        get() = false

    override fun buildChallengeMusicPlayer(challengeActivity: BaseChallengeActivity): ChallengeMusicPlayer {
        val musicPlayer = super.buildChallengeMusicPlayer(challengeActivity)
        // Keeps the parent's player settings and limits result sound to maru, while
        // isQuestionEffectViewShowOnlyMaru above stays false for the visual effect.
        musicPlayer.isPlayQuestionResultOnlyMaru = true
        return musicPlayer
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        return EikaiwaQuestionResultContentGenerator(challengeActivity.challenge, bookmarksEnabled(challengeActivity))
    }

    override fun buildQuestionResultEffectViewHolder(challengeActivity: BaseChallengeActivity): QuestionResultEffectViewHolder {
        // Fixed values take the places where the default passes isQuestionEffectViewShowOnlyMaru
        // and the generator's isFinished and isAnswerable. As a result, this holder does not
        // depend on the generator that beforeBuild stores.
        val effectViewHolder = IconQuestionResultEffectViewHolder(
            challengeActivity,
            false,
            true,
            false
        )
        effectViewHolder.isOKNGIcon = true

            val iconView = effectViewHolder.iconImageView
            val iconSize = challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_button_size_s)
            val iconPadding = challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_padding_s)

            // The icon is qk_button_size_s square and is inset by qk_padding_s from the top and
            // right edges; these rules only take effect when the icon's parent is a
            // RelativeLayout.
            val lp = RelativeLayout.LayoutParams(iconSize, iconSize).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                setMargins(0, iconPadding, iconPadding, 0)
            }
            iconView.layoutParams = lp
        return effectViewHolder
    }

    override fun createQuestionDescriptionView(context: Context): QuestionDescriptionView = EikaiwaQuestionDescriptionView(context)
}
