/*
 * Runs a multiple-choice question screen. The first choiceCount children of the user-input
 * container each get a ChallengeChoiceViewHolder with this adapter as listener. bindQuestion gives
 * each visible holder an MCUserAnswer, shuffling the choice order when the question asks for it,
 * and enables the holders. A tap goes through onChoiceAnswered and submitAnswer to
 * challengeActivity.answerQuestion, and onAnswered disables every holder until the next
 * bindQuestion. The adapter is its own index view when the layout has a question-index text.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.MCUserAnswer
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.ButtonChoicePresenter
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * 選択式問題の問題部分。レイアウトの qk_challenge_question_user_input の子Viewを選択肢として使い、
 * 問題ごとに選択肢を（必要なら並べ替えて）割り当てる。
 */
open class ChallengeListAdapter(
    challengeActivity: BaseChallengeActivity,
    layoutResID: Int,
    choiceCount: Int
) : QuestionContentViewHolder(challengeActivity, layoutResID, R.id.qk_challenge_question_description, 0),
    QuestionIndexViewInterface, ChallengeChoiceViewHolder.UserAnswerListener {

    /**
     * Uses the standard multiple-choice layout with four choice slots.
     */
    constructor(challengeActivity: BaseChallengeActivity) :
        this(challengeActivity, R.layout.qk_challenge_mc_question_content, 4)

    /**
     * When the layout has no index text, asIndexView returns null.
     */
    private val indexTextView: TextView? = containerView.findViewById(R.id.qk_challenge_question_index)

    /**
     * The holders are built once during construction, so the container needs at least choiceCount
     * children, and a subclass override of createPresenter runs before that subclass's own fields
     * are initialized.
     */
    private val choiceViewHolders: List<ChallengeChoiceViewHolder> =
        containerView.findViewById<ViewGroup>(R.id.qk_challenge_question_user_input).let { parent ->
            (0 until choiceCount).map { i -> createPresenter(parent.getChildAt(i)).also { it.setListener(this) } }
        }

    override val asIndexView: QuestionIndexViewInterface?
        get() = if (indexTextView != null) this else null

    fun choiceViewHolderAt(index: Int): ChallengeChoiceViewHolder? = choiceViewHolders.getOrNull(index)

    /** 選択肢のViewから選択肢の表示を作る */
    protected open fun createPresenter(view: View): ChallengeChoiceViewHolder = ButtonChoicePresenter(view as Button)

    override fun bindChallenge(challenge: Challenge) {
        super.bindChallenge(challenge)
        choiceViewHolders.forEach { it.setChallenge(challenge) }
    }

    override fun bindQuestion(question: Question) {
        super.bindQuestion(question)
        // Extra choices beyond the slots are not shown and spare slots are hidden: 3 choices on 4
        // slots give count 3 and leave slot 3 GONE.
        val count = minOf(question.choices.size, choiceViewHolders.size)
        val order = (0 until count).toMutableList()
        // order starts as [0, 1, 2] and may become, for example, [2, 0, 1] when the question asks
        // for random choices.
        if (question.isRandomChoices) order.shuffle()
        // Each holder is reset before its new answer is assigned, and the userAnswer setter then
        // calls showAnswer.
        choiceViewHolders.forEachIndexed { i, holder ->
            holder.reset()
            holder.view.visibility = if (i < count) View.VISIBLE else View.GONE
            // Slot i carries both i and order[i], so with order [2, 0, 1] the first slot pairs 0
            // with 2.
            if (i < count) holder.userAnswer = MCUserAnswer(question, i, order[i])
        }
        // This re-enables the holders that the previous question's hideButtons disabled.
        showButtons(question)
    }

    override fun onAnswered(challenge: Challenge, userAnswer: UserAnswer) {
        hideButtons(challenge, userAnswer)
    }

    open fun showButtons(question: Question) {
        choiceViewHolders.forEach { it.setEnabled(true) }
    }

    open fun hideButtons(challenge: Challenge, userAnswer: UserAnswer) {
        // All holders are disabled, including hidden ones, so a second tap can't submit another
        // answer.
        choiceViewHolders.forEach { it.setEnabled(false) }
    }

    override fun onChoiceAnswered(userAnswer: MCUserAnswer) {
        submitAnswer(userAnswer)
    }

    /**
     * This accepts any UserAnswer, not only the MCUserAnswer that taps produce.
     */
    fun submitAnswer(userAnswer: UserAnswer) {
        challengeActivity.answerQuestion(userAnswer)
    }

    override fun indexViewUpdateIndex(challenge: Challenge) {
        indexTextView?.let { ChallengeUtils.setTextQuestionIndex(it, challenge) }
    }

    /**
     * No index update is made for a question result.
     */
    override fun indexViewOnShowQuestionResult(challengeService: ChallengeService, userAnswer: UserAnswer) {}
}
