/*
 * Lists the choices of HTML multiple-choice questions. Each row is inflated from the
 * qk_challenge_html_mc_html_choice_question_content layout and wrapped in an HtmlChoicePresenter
 * that fills and clears it.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.view.View

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeChoiceViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeListAdapter

/**
 * HTMLの選択肢問題の選択肢を表示するためのAdapterクラス
 */
class HtmlChoiceQuestionAdapter(challengeActivity: BaseChallengeActivity) :
        ChallengeListAdapter(challengeActivity,
                R.layout.qk_challenge_html_mc_html_choice_question_content,
                4) {
    override fun createPresenter(view: View): ChallengeChoiceViewHolder {
        // The cast throws ClassCastException unless the view inflated from that layout is an
        // HTMLChoiceView.
        return HtmlChoicePresenter(view as HTMLChoiceView)
    }
}
