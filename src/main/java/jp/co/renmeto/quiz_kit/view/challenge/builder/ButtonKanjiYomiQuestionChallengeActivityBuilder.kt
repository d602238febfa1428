/*
 * Kanji-reading variant of the button builder that replaces the answer cell renderer and the
 * question content layout, while inheriting the survival parameter and the description string.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import android.view.LayoutInflater
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.button.ChallengeQuestionView
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionCellViewRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import cellrenderer.KanjiYomiQuestionCellViewRenderer

class ButtonKanjiYomiQuestionChallengeActivityBuilder : ButtonQuestionChallengeActivityBuilder() {

    override fun buildQuestionCellViewRenderer(challengeActivity: BaseChallengeActivity): QuestionCellViewRenderer {
        // The inflater comes from the activity passed in, so each build call makes a renderer tied
        // to that activity.
        return KanjiYomiQuestionCellViewRenderer(LayoutInflater.from(challengeActivity))
    }

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        // Uses the same description view id as the plain button builder, inside the kanji-reading
        // layout.
        return ChallengeQuestionView(
            challengeActivity,
            R.layout.qk_challenge_kanji_yomi_button_question_content,
            R.id.qk_challenge_question_description
        )
    }

}
