/*
 * Specializes the multiple-choice builder for two-slot questions by replacing only the question
 * content holder with a two-choice layout and a count of 2. The class is open so that variants
 * such as the char1 builder can swap the layout.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeListAdapter

/**
 * ２枠の問題用
 */
open class MC2QuestionChallengeActivityBuilder : MCQuestionChallengeActivityBuilder() {

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        return ChallengeListAdapter(challengeActivity, R.layout.qk_challenge_mc2_question_content,
                2)
    }

}
