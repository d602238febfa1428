/*
 * Base builder for button-answer challenges, layered on DefaultChallengeActivityBuilder, which
 * fixes the survival parameter and description text; subclasses mostly swap the question content
 * view holder.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.survival.SurvivalChallengeParam
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.challenge.button.ChallengeQuestionView
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

open class ButtonQuestionChallengeActivityBuilder : DefaultChallengeActivityBuilder() {

    override fun survivalChallengeParam(quizCategory: QuizCategory): SurvivalChallengeParam {
        // The category is ignored, so every quiz category gets NORMAL_PARAM.
        return SurvivalChallengeParam.NORMAL_PARAM
    }

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        // Inflates the button content layout and finds the description view by
        // qk_challenge_question_description, the id that both button subclasses in these files
        // reuse.
        return ChallengeQuestionView(
            challengeActivity,
            R.layout.qk_challenge_button_question_content,
            R.id.qk_challenge_question_description
        )
    }

    override val challengeDescriptionResID: Int get() {
        // This is a string resource id, not the text itself.
        return R.string.qk_challenge_description_button
    }
}
