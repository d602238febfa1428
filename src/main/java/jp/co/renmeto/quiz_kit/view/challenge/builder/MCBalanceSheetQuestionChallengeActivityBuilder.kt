/*
 * Builds the balance-sheet challenge by reusing the simple HTML multiple-choice builder and
 * overriding only the question content, which uses a balance-sheet layout with a choice count of
 * 6.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeListAdapter

/**
 * 貸借対照表用
 */
class MCBalanceSheetQuestionChallengeActivityBuilder : HTMLMCSimpleQuestionChallengeActivityBuilder() {

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        return ChallengeListAdapter(challengeActivity,
                R.layout.qk_challenge_mc_balance_sheet_question_content,
                6)
    }
}
