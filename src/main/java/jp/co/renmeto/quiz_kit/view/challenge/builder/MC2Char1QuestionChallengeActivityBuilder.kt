/*
 * Narrows the two-choice builder to one change: the question content is built from the char1
 * layout, while every other part comes from the parent builders.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeListAdapter

/**
 * ２枠の問題用（char1 レイアウト）
 */
class MC2Char1QuestionChallengeActivityBuilder : MC2QuestionChallengeActivityBuilder() {

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        // The final 2 keeps the choice count the same as the parent's.
        return ChallengeListAdapter(challengeActivity, R.layout.qk_challenge_mc2_char1_question_content,
                2)
    }

}
