/*
 * Question content holder for the button layout. It finds the question index text, an optional
 * extra-description button and the user input view, makes itself the input view's owner and
 * registers that view through setUserInputView. It also acts as its own index view, writing the
 * question number on each index update. The extra-description button appears only when the
 * activity's presenter offers one.
 */
package jp.co.renmeto.quiz_kit.view.challenge.button

import android.graphics.Bitmap
import android.view.View
import android.widget.Button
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
import instruction.ChallengeInstructionPresenterFactory

class ChallengeButtonQuestionView(
    challengeActivity: BaseChallengeActivity,
    viewType: Int,
) : QuestionContentViewHolder(challengeActivity, R.layout.qk_challenge_button2_question_content, viewType, 0), QuestionIndexViewInterface {
    private val indexView:  TextView
    /**
     * Nullable because findViewById returns null when the layout lacks this view, and every use
     * goes through ?.
     */
    private val extraDescriptionButton: Button?
    override val asIndexView: QuestionIndexViewInterface? get() { return this }

    init {
        indexView = containerView.findViewById(R.id.qk_challenge_question_index)
        extraDescriptionButton = containerView.findViewById<Button>(R.id.qk_challenge_question_show_extra_description)
        val stickyButtonIO = containerView.findViewById<QuestionButtonBaseUserIOView>(R.id.qk_challenge_question_user_input)
        stickyButtonIO.owner = this
        setUserInputView(stickyButtonIO)
        // The shared challenge typeface replaces the layout default only when one is set.
        if (AppState.app.challengeTextTypeFace != null) {
            indexView.typeface = AppState.app.challengeTextTypeFace
        }
    }

    // 補足説明がある場合のみ補足説明ボタンを表示する
    override fun bindChallenge(challenge: Challenge) {
        super.bindChallenge(challenge)
        // The presenter is compared by equals with a freshly created one from the factory. The
        // button shows only when they differ and the presenter reports an extra description;
        // otherwise it is GONE and takes no space.
        if (challengeActivity.instructionPresenter != ChallengeInstructionPresenterFactory.create() &&
            challengeActivity.instructionPresenter.hasExtraDescription()) {
            extraDescriptionButton?.setOnClickListener {
                challengeActivity.instructionPresenter.showExtraDescription(challengeActivity)
            }
            extraDescriptionButton?.visibility = View.VISIBLE
        } else {
            extraDescriptionButton?.visibility = View.GONE
        }
    }

    // 解答が行われた直後の状態を表示する
    override fun indexViewOnShowQuestionResult(challengeService: ChallengeService, userAnswer: UserAnswer) {
    }

    override fun indexViewUpdateIndex(challenge: Challenge) {
        ChallengeUtils.setTextQuestionIndex(indexView, challenge)
    }

    /**
     * No preview image is offered for this view.
     */
    override fun getPreviewBitmap(): Bitmap? {
        return null
    }
}
