/*
 * Specializes the qualification builder for balance-sheet questions. It changes only the question
 * content, which comes from the description view's six-choice factory. The class is open for
 * further subclasses.
 */
package jp.co.renmeto.quiz_kit.view.challenge.builder

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.MCChallengeQuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * 資格簿記の貸借対照表用
 */
open class ShikakuBokiBalanceSheetQuestionChallengeActivityBuilder : ShikakuQuestionChallengeActivityBuilder() {

    override fun buildQuestionContentViewHolder(challengeActivity: BaseChallengeActivity): QuestionContentViewHolder {
        return MCChallengeQuestionDescriptionView.createSixChoiceView(challengeActivity)
    }
}
