/*
 * Reuses the NinjaQA builder for QA questions and swaps in only the QA question content view
 * holder.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.qa.QAQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * 数字で答えるQA問題（NinjaQA 形式）
 */
class QAQuestionChallengeActivityBuilder : NinjaQAQuestionChallengeActivityBuilder() {
    /**
     * Everything else, such as flags and other view holders, comes from
     * NinjaQAQuestionChallengeActivityBuilder.
     */
    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        return QAQuestionContentViewHolder(challengeActivity)
    }
}
