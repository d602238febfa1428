/*
 * Shows one choice of an HTML multiple-choice question inside an HTMLChoiceView. showAnswer
 * renders the answer description using the question type from the question's quizCategory, and
 * reset clears the rendered content.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.MCUserAnswer

import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeChoiceViewHolder

/**
 * HTMLの選択肢問題の選択肢分を表示するためのPresenterクラス
 */
class HtmlChoicePresenter (view: HTMLChoiceView) : ChallengeChoiceViewHolder (view) {
    override fun setChallenge(challenge: Challenge) {
    }

    override fun reset() {
        (view as HTMLChoiceView).clearContent()
    }

    override fun showAnswer(userAnswer: MCUserAnswer) {
        (view as HTMLChoiceView).setQuestionContent(userAnswer.question.quizCategory.questionType, userAnswer.description)
    }
}
