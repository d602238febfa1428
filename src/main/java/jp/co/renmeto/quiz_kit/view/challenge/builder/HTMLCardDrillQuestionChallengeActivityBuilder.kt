/*
 * Extends the card drill challenge builder and changes only how results and descriptions are
 * shown. Results go through HtmlCardDrillQuestionResultViewHolder, which gets this builder and its
 * questionResultContentGenerator, and descriptions use ShowAnswerHTMLQuestionDescriptionView.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import android.content.Context
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.html.ShowAnswerHTMLQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class HTMLCardDrillQuestionChallengeActivityBuilder : CardDrillQuestionChallengeActivityBuilder() {

    override fun buildQuestionResultViewHolder(
        challengeActivity: BaseChallengeActivity,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        return HtmlCardDrillQuestionResultViewHolder(
            challengeActivity,
            questionResultEffectViewHolder,
            this,
            questionResultContentGenerator
        )
    }

    override fun createQuestionDescriptionView(context: Context): QuestionDescriptionView {
        // Each call creates a new description view from the given context, and nothing is cached.
        return ShowAnswerHTMLQuestionDescriptionView(context)
    }
}
