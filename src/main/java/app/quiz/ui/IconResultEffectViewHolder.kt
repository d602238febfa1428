/*
 * Shows the answer result icon. MARU answers get a maru image, and every other answer kind gets
 * the batsu image. The image view is then made visible and raised above its siblings.
 */
package app.quiz.ui

import android.view.View

import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.challenge.common.IconQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class IconResultEffectViewHolder(challengeActivity: BaseChallengeActivity, autofocus: Boolean, hasIncorrectFocusEffect: Boolean, isAnimationSmooth: Boolean) : IconQuestionResultEffectViewHolder(challengeActivity, autofocus, hasIncorrectFocusEffect, isAnimationSmooth) {
    override fun showIconImageView(challenge: Challenge, userAnswer: UserAnswer) {
        val resId = when(userAnswer.answerKind){
            AnswerKind.MARU -> {
                // A challenge status index of exactly 4 selects qk_answer_maru_1, and any other
                // index keeps the standard maru drawable.
                if (challenge.status.index == 4)
                    R.drawable.qk_answer_maru_1
                else
                    R.drawable.qk_answer_maru
            }
            else -> R.drawable.qk_answer_batsu
        }

        iconImageView.setImageResource(resId)
        iconImageView.visibility = View.VISIBLE
        // Raising the view keeps the icon from being hidden behind sibling views drawn later in
        // the same parent.
        iconImageView.bringToFront()
    }

}
