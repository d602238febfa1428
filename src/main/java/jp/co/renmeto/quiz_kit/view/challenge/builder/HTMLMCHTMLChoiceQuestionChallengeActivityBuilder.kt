/*
 * Specializes the multiple-choice builder for HTML choices. Content comes from
 * HtmlChoiceQuestionAdapter, result content from a HeaderedContentGenerator, and results are shown
 * by HtmlMcQuestionResultViewHolder. The class is open, so subclasses can override these factories
 * further.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.HtmlChoiceQuestionAdapter
import jp.co.renmeto.quiz_kit.view.challenge.question_result.HeaderedContentGenerator
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

open class HTMLMCHTMLChoiceQuestionChallengeActivityBuilder : MCQuestionChallengeActivityBuilder() {

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        return HtmlChoiceQuestionAdapter(challengeActivity)
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        return HeaderedContentGenerator()
    }

    override fun buildQuestionResultViewHolder(
        challengeActivity: BaseChallengeActivity,
        questionResultEffectViewHolder: QuestionResultEffectViewHolder
    ): QuestionResultViewHolder {
        // The passed effect holder is handed through, together with this builder and its
        // questionResultContentGenerator property, rather than a new
        // buildQuestionResultContentGenerator call.
        return HtmlMcQuestionResultViewHolder(
            challengeActivity,
            questionResultEffectViewHolder,
            this,
            questionResultContentGenerator
        )
    }
}
