/*
 * Shikaku builder whose content view comes from
 * MCChallengeQuestionDescriptionView.createColumnChoiceView, using the HTML multiple-choice
 * content layout. It passes the inherited isDescriptionViewRenderQuestionIndex, which is true from
 * the Shikaku parent. Everything else is inherited unchanged.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.MCChallengeQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

internal open class ShikakuVerticalQuestionChallengeActivityBuilder : ShikakuQuestionChallengeActivityBuilder() {

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        return MCChallengeQuestionDescriptionView.createColumnChoiceView(challengeActivity, R.layout.qk_challenge_html_mc_question_content, isDescriptionViewRenderQuestionIndex)
    }
}
