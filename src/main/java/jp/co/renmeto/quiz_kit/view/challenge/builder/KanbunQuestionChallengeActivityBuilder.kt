/*
 * Builds a kanbun challenge from ShurikenQuestionChallengeActivityBuilder. It keeps the parent's
 * question holder but gives its content view a white background, and it uses
 * IconQuestionResultEffectViewHolder as the result effect holder.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import android.graphics.Color
import jp.co.renmeto.quiz_kit.view.challenge.common.IconQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * 漢文クイズ
 *
 */
internal class KanbunQuestionChallengeActivityBuilder : ShurikenQuestionChallengeActivityBuilder() {

    /**
     * 問題文のViewホルダーを構築する
     *
     * @param challengeActivity チャレンジ用のActivity
     * @return [QuestionContentViewHolder]
     */
    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        val viewHolder: QuestionContentViewHolder = super.buildQuestionContentViewHolder(challengeActivity)
        // contentView can be null; the safe call then skips the colour change and the holder is
        // returned as the parent built it.
        viewHolder.contentView?.setBackgroundColor(Color.WHITE)
        return viewHolder
    }

    /**
     * [QuestionResultEffectViewHolder]クラス
     */
    override fun buildQuestionResultEffectViewHolder(challengeActivity: BaseChallengeActivity): QuestionResultEffectViewHolder {
        // isFinished is read from questionResultContentGenerator when this runs; the last argument
        // is fixed to true.
        return IconQuestionResultEffectViewHolder(
                challengeActivity,
                isQuestionEffectViewShowOnlyMaru,
                questionResultContentGenerator.isFinished,
                true
        )
    }

}
