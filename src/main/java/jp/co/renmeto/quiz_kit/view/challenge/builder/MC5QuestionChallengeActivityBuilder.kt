/*
 * Configures the challenge screen for five-choice questions by replacing two pieces of the
 * inherited multiple-choice setup: how each question row cell is drawn, and which content layout
 * holds the choices.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import android.view.LayoutInflater
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeListAdapter
import jp.co.renmeto.quiz_kit.view.challenge.common.DefaultQuestionCellViewRenderer

class MC5QuestionChallengeActivityBuilder : MCQuestionChallengeActivityBuilder() {

    override fun buildQuestionCellViewRenderer(challengeActivity: BaseChallengeActivity): QuestionCellViewRenderer {
        // The inflater comes from the activity, so inflated rows pick up that activity's theme.
        return DefaultQuestionCellViewRenderer(
                LayoutInflater.from(challengeActivity),
                R.layout.qk_mc5_question_row)
    }

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        // The count of 5 matches the five-choice content layout used here.
        return ChallengeListAdapter(challengeActivity, R.layout.qk_challenge_mc5_question_content, 5)
    }

}
