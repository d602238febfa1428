/*
 * Specializes the multiple-choice builder for three-slot questions by building the list adapter
 * with a three-choice layout and a count of 3. All other screen parts are inherited unchanged.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeListAdapter

/**
 * ３枠の問題用
 */
open class MC3QuestionChallengeActivityBuilder : MCQuestionChallengeActivityBuilder() {

	override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
		return ChallengeListAdapter(challengeActivity, R.layout.qk_challenge_mc3_question_content,
				3)
	}

}
