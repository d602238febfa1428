/*
 * A result view holder with no layout of its own that shows nothing per question. It passes 0 to
 * the base class instead of a layout. When auto-next is on, it finishes itself half a second after
 * an answer. Showing the challenge result fires the delegate's will-finish and did-finish
 * callbacks back to back, in that order.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.os.Handler
import android.os.Looper
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

class NullQuestionResultViewHolder(
    challengeActivity: BaseChallengeActivity,
    private val isAutoNext: Boolean
) : QuestionResultViewHolder(challengeActivity, 0) {
    private val handler = Handler(Looper.getMainLooper())
    private val autoNextTime = 500 //msec

    override fun setQuestion(challenge: Challenge, question: Question?) {
    }

    override fun show(challenge: Challenge, userAnswer: UserAnswer) {
        // 自動で次に進む設定なら、少し待ってから次に進む
        if (isAutoNext) {
            // Posted to the main looper, so next() and its finish notification run on the UI
            // thread; with isAutoNext false, show never advances on its own.
            handler.postDelayed({ next() }, autoNextTime.toLong())
        }
    }

    override fun showOnAutoNext(challenge: Challenge, answer: AnswerKind) {
    }

    override fun showChallengeResult(challenge: Challenge) {
        delegate?.onQuestionResultViewHolderWillFinishShowChallengeResult(this)
        delegate?.onQuestionResultViewHolderDidFinishShowChallengeResult(this)
    }

    //region Navigation
    override fun next() {
        notifyOnQuestionResultViewHolderDidFinish()
    }
    //endregion Navigation
}
