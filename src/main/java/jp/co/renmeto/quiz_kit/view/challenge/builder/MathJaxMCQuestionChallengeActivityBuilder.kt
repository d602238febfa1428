/*
 * Adapts the multiple-choice builder to questions rendered with MathJax. The question content, the
 * result content and the answer view holder all come from the mathjax package. The question bar
 * button becomes a pass button given the answer string resource. The answer view holder is built
 * from the activity, the builder's questionResultContentGenerator and the effect holder it is
 * handed.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.challenge.common.PassQuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionBarButtonItem
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionResultViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import mathjax.MathJaxAnswerViewHolderFactory
import mathjax.MathJaxMcQuestionContent
import mathjax.MathJaxResultContent

/**
 * MathJaxを使う選択式の問題用
 */
class MathJaxMCQuestionChallengeActivityBuilder : MCQuestionChallengeActivityBuilder() {

    override fun hasBanner(): Boolean {
        // The banner is shown only when the footer ad spot's network name equals this exact,
        // case-sensitive string; any other network gives false.
        return AppState.adManager.footerBannerAdSpot.adNetwork.name == "AdGeneration"
    }

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        return MathJaxMcQuestionContent(challengeActivity)
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        // Returns a shared instance rather than a new one, so every screen built here uses the
        // same result content object.
        return MathJaxResultContent.instance
    }

    override fun buildQuestionBarButtonItem(challengeActivity: BaseChallengeActivity): QuestionBarButtonItem {
        // Unlike the parameterless pass button in the NinjaQA builder, this one is given the
        // answer label resource.
        return PassQuestionBarButtonItem(R.string.qk_answer)
    }

    override fun buildQuestionResultViewHolder(challengeActivity: BaseChallengeActivity,
                                               questionResultEffectViewHolder: QuestionResultEffectViewHolder): QuestionResultViewHolder {
        return MathJaxAnswerViewHolderFactory(
                challengeActivity,
                questionResultContentGenerator,
                questionResultEffectViewHolder)
    }
}
