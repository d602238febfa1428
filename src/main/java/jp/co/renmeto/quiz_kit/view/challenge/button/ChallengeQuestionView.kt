/*
 * Open question content holder that takes its layout id from the caller and finds the question
 * index text and the user input view in it. It makes itself the input view's owner before
 * registering that view. It also serves as its own index view, so index updates write the question
 * number through ChallengeUtils.
 */
package jp.co.renmeto.quiz_kit.view.challenge.button

import android.graphics.Bitmap
import android.widget.TextView
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeUtils
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionIndexViewInterface
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder

open class ChallengeQuestionView(
    challengeActivity: BaseChallengeActivity,
    layoutResourceId: Int,
    viewType: Int,
) : QuestionContentViewHolder(challengeActivity, layoutResourceId, viewType, 0), QuestionIndexViewInterface {

    val indexView: TextView

    init {

        indexView = containerView.findViewById(R.id.qk_challenge_question_index)
        // The layout has to contain a QuestionButtonBaseUserIOView with this id, because owner is
        // set on it directly. The owner is set before setUserInputView receives the view.
        val stickyButtonIO = containerView.findViewById<QuestionButtonBaseUserIOView>(R.id.qk_challenge_question_user_input)
        stickyButtonIO.owner = this
        setUserInputView(stickyButtonIO)
        if (AppState.app.challengeTextTypeFace != null) {
            indexView.typeface = AppState.app.challengeTextTypeFace
        }
    }

    // 「問題番号」を表示する
    override fun indexViewUpdateIndex(challenge: Challenge) {
        ChallengeUtils.setTextQuestionIndex(indexView, challenge)
    }

    // 解答が行われた直後の状態を表示する
    override fun indexViewOnShowQuestionResult(challengeService: ChallengeService, userAnswer: UserAnswer) {
    }

    /**
     * No preview image is offered for this view.
     */
    override fun getPreviewBitmap(): Bitmap? {
        return null
    }

    override val asIndexView: QuestionIndexViewInterface? get() { return this }

}
