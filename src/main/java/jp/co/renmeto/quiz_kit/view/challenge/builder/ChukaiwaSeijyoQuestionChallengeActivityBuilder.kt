/*
 * Builds challenge screens for this question kind, extending the flexible button builder. It
 * renders results through ChallengeResultDisplay, turns the instruction presenter off, plays sound
 * through ChallengeSoundPlayer and uses a custom result view holder. As in the Chinese-word
 * builder, the nested holder keeps a reference to this builder and reads its
 * questionResultContentGenerator when it creates the answer area. It attaches that area to the
 * parent itself, using a weighted zero-height layout and the theme's menu background color.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import jp.co.renmeto.quiz_kit.R
import app.challenge.question.ChallengeSoundPlayer
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeMusicPlayer
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.ChallengeResultDisplay
import jp.co.renmeto.quiz_kit.view.challenge.question_result.DelayedQuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerItemViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.AnswerLinearView
import instruction.ChukaiwaInstructionPresenter
import instruction.ChallengeInstructionPresenter

class ChukaiwaSeijyoQuestionChallengeActivityBuilder : ButtonFlexibleQuestionChallengeActivityBuilder() {
    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        // bookmarksEnabled is read once at build time and passed by value to the renderer.
        return ChallengeResultDisplay(
            challengeActivity.challenge, bookmarksEnabled(
                challengeActivity
            )
        )
    }

    override fun buildChallengeInstructionPresenter(challengeActivity: BaseChallengeActivity): ChallengeInstructionPresenter {
        val instructionPresenter = ChukaiwaInstructionPresenter()
        // The presenter is disabled before it is returned, so callers only ever receive it with
        // instructions turned off.
        instructionPresenter.setInstructionEnabled(false)
        return instructionPresenter
    }

    override fun buildChallengeMusicPlayer(challengeActivity: BaseChallengeActivity): ChallengeMusicPlayer {
        // ChallengeSoundPlayer must be a subtype of ChallengeMusicPlayer to satisfy the return
        // type. This final class does not override isQuestionEffectViewShowOnlyMaru, so it
        // resolves to false from ButtonFlexibleQuestionChallengeActivityBuilder, and the arguments
        // are true and false, the same values the parent passes to ChallengeMusicPlayer.
        return ChallengeSoundPlayer(true, isQuestionEffectViewShowOnlyMaru)
    }

    override fun buildQuestionResultViewHolder(
        challengeActivity: BaseChallengeActivity,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        // Passes this builder so the holder can read its renderer when it builds the answer area.
        return ChukaiwaSeijyoAnswerResultViewHolder(
            challengeActivity,
            questionResultEffectViewHolder,
            this,
            questionResultContentGenerator
        )
    }

    // Result view whose answer area fills the remaining height with the menu background color
    class ChukaiwaSeijyoAnswerResultViewHolder(
        challengeActivity: BaseChallengeActivity,
        holder: QuestionResultEffectViewHolder,
        private val builder: ChukaiwaSeijyoQuestionChallengeActivityBuilder,
        contentGenerator: QuestionResultRenderer
    ) : DelayedQuestionResultViewHolder(challengeActivity, contentGenerator, holder) {
        /**
         * The answer view is added to the parent here, so callers receive it attached and must not
         * add it again.
         */
        override fun createAnswerViewHolder(context: Context, parent: ViewGroup): AnswerViewHolder {
            val answerViewHolder = AnswerItemViewHolder(
                builder.questionResultContentGenerator,
                AnswerLinearView(context)
            )

            val layoutBottomMargin = context.resources.getDimensionPixelSize(
                R.dimen.qk_challenge_question_result_answer_layout_marginBottom
            )
            val layoutLeftRightMargin = context.resources.getDimensionPixelSize(
                R.dimen.qk_challenge_question_result_answer_layout_marginLeftRight
            )
            // MATCH_PARENT width, zero height and weight 1: in a LinearLayout parent, the view
            // takes the leftover space along the layout's axis and shares it with any other
            // weighted siblings in proportion to their weight, for example half each beside one
            // other child of weight 1.
            val layoutParams =
                LinearLayout.LayoutParams(-1, 0, 1.0f)
            // There is no top margin, unlike the Chinese-word holder, which uses ScreenMetrics.dp2
            // at the top.
            layoutParams.setMargins(
                layoutLeftRightMargin,
                0,
                layoutLeftRightMargin,
                layoutBottomMargin
            )
            parent.addView(answerViewHolder.view, layoutParams)
            // The color is resolved from this context's resources, so it follows that context's
            // configuration and theme resources.
            answerViewHolder.view.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.qk_theme_menu_background
                )
            )
            return answerViewHolder
        }
    }
}
