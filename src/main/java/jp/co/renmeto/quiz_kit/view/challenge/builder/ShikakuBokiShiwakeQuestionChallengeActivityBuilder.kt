/*
 * Configures shiwake bookkeeping questions on top of the HTML multiple-choice builder. It supplies
 * a dedicated content view, an answer formatter and its own description text, and turns on the
 * question index in the description view.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.challenge.shikaku.ShikakuBokiShiwakeAnswerFormatter
import jp.co.renmeto.quiz_kit.view.challenge.shikaku.ShikakuBokiShiwakeQuestionContentView
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * 仕訳問題用
 */
class ShikakuBokiShiwakeQuestionChallengeActivityBuilder : HTMLMCQuestionChallengeActivityBuilder() {
    /**
     * True makes the description view show the question index.
     */
    override val isDescriptionViewRenderQuestionIndex: Boolean = true

    /**
     * String resource shown as this challenge's description.
     */
    override val challengeDescriptionResID: Int = R.string.qk_challenge_description_shikaku_boki_shiwake

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        return ShikakuBokiShiwakeQuestionContentView(challengeActivity)
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        return ShikakuBokiShiwakeAnswerFormatter()
    }

}
