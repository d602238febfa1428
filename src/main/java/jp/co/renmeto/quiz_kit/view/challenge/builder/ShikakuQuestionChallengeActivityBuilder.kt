/*
 * Shikaku variant of the HTML multiple-choice builder: it returns ShikakuResultRenderer for result
 * content and sets isDescriptionViewRenderQuestionIndex to true, which subclasses pass on to their
 * content views.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.challenge.shikaku.ShikakuResultRenderer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

open class ShikakuQuestionChallengeActivityBuilder : HTMLMCQuestionChallengeActivityBuilder() {

    protected override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer{
        return ShikakuResultRenderer()
    }

    override val isDescriptionViewRenderQuestionIndex: Boolean = true
}
