/*
 * Builds the Shiwake Boki variant of the split Daimon challenge. The content view holder is
 * created with its second flag true. When its description view is the split type, that view
 * receives the shared ShikakuBokiUserAnswersMaker instance as its JavaScript generator. Results
 * are rendered by ShikakuBokiShiwakeAnswerFormatter.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder

import jp.co.renmeto.quiz_kit.view.challenge.html_mc.DaimonHTMLMCQuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.DaimonHTMLMCSplitQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.ShikakuBokiUserAnswersMaker
import jp.co.renmeto.quiz_kit.view.challenge.question_result.QuestionResultRenderer
import jp.co.renmeto.quiz_kit.view.challenge.shikaku.ShikakuBokiShiwakeAnswerFormatter
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class DaimonShiwakeBokiQuestionChallengeActivityBuilder : DaimonHTMLMCSplitQuestionChallengeActivityBuilder() {

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        val contentViewHolder = DaimonHTMLMCQuestionContentViewHolder(challengeActivity, true)
        val descriptionView = contentViewHolder.questionDescriptionView
        // Any other description view type is left without a generator, and the holder is still
        // returned.
        if(descriptionView is DaimonHTMLMCSplitQuestionDescriptionView) {
            descriptionView.setJavascriptGeneratorToQuestionsView(ShikakuBokiUserAnswersMaker.getInstance())
        }
        return contentViewHolder
    }

    override fun buildQuestionResultContentGenerator(challengeActivity: BaseChallengeActivity): QuestionResultRenderer {
        // A new formatter is made on each call and needs no challenge data, unlike the default
        // generator.
        return ShikakuBokiShiwakeAnswerFormatter()
    }
}
