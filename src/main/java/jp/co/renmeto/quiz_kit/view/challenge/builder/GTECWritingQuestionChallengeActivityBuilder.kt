/*
 * Builds a challenge screen for GTEC writing questions on top of
 * ButtonFlexibleQuestionChallengeActivityBuilder. It swaps in a ChukaiwaInstructionPresenter, a
 * writing content holder, a ChallengeResultDisplay renderer and a WritingQuestionResultViewHolder.
 * The content holder is chosen per question. The result holder receives this builder so it can
 * read the builder's result generator when it creates answer views.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.ChallengeResultDisplay
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import instruction.ChukaiwaInstructionPresenter
import instruction.ChallengeInstructionPresenter

class GTECWritingQuestionChallengeActivityBuilder : ButtonFlexibleQuestionChallengeActivityBuilder() {

    override fun buildChallengeInstructionPresenter(challengeActivity: BaseChallengeActivity): ChallengeInstructionPresenter {
        return ChukaiwaInstructionPresenter()
    }

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder =
        if (challengeActivity.challenge.currentQuestion.questionType == QuestionType.WRITING) WritingQuestionContentViewHolder(challengeActivity)
        else super.buildQuestionContentViewHolder(challengeActivity)

    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        // The renderer receives the challenge and this builder's bookmarksEnabled answer for the
        // same activity.
        return ChallengeResultDisplay(
            challengeActivity.challenge,
            bookmarksEnabled(challengeActivity)
        )
    }

    override fun buildQuestionResultViewHolder(
        challengeActivity: BaseChallengeActivity,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        return WritingQuestionResultViewHolder(
            challengeActivity, questionResultEffectViewHolder, this, questionResultContentGenerator
        )
    }
}
