/*
 * A multiple-choice question screen whose choices are MathJax views, with optional handwriting. At
 * construction a boolean resource decides whether the handwriting pad and its clear, undo and
 * paper buttons are wired or hidden. The paper button opens a full-screen note view, created on
 * first use and kept afterwards, where picking a choice submits that choice's answer. bindQuestion
 * wipes both handwriting surfaces before the superclass binds the new question.
 */
package mathjax

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import app.util2.addFullScreenToWindow
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.math_jax.MathJaxChoiceView
import jp.co.renmeto.quiz_kit.view.challenge.mc.MCQuestionTegakiNoteView
import jp.co.renmeto.quiz_kit.view.common.component.TegakiView
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeChoiceViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.ChallengeListAdapter

class MathJaxMcQuestionContent(
    challengeActivity: BaseChallengeActivity,
) : ChallengeListAdapter(
    challengeActivity,
    R.layout.qk_challenge_math_jax_mc_question_content,
    3,
) {
    private val tegakiView: TegakiView

    /**
     * Null until the paper button is first clicked, so the clear in bindQuestion is skipped before
     * then.
     */
    private var tegakiNoteView: MCQuestionTegakiNoteView? = null

    init {
        tegakiView = contentView.findViewById<View>(R.id.qk_challenge_question_tegaki) as TegakiView

        if (challengeActivity.resources.getBoolean(R.bool.qk_feature_question_content_tegaki_view_enabled)) {
            tegakiView.setTextColor(Color.BLUE)
            contentView.findViewById<View>(R.id.qk_challenge_question_clear_button).setOnClickListener { onClearClicked(it) }
            contentView.findViewById<View>(R.id.qk_challenge_question_undo_button).setOnClickListener { onUndoClicked(it) }
            contentView.findViewById<View>(R.id.qk_challenge_question_kami_button).setOnClickListener { onKamiClicked(challengeActivity, it) }
        } else {
            // With the feature off, the pad and all three buttons are hidden and get no listeners.
            tegakiView.visibility = View.GONE
            contentView.findViewById<View>(R.id.qk_challenge_question_clear_button).visibility = View.GONE
            contentView.findViewById<View>(R.id.qk_challenge_question_undo_button).visibility = View.GONE
            contentView.findViewById<View>(R.id.qk_challenge_question_kami_button).visibility = View.GONE
        }
    }

    /**
     * The sound plays before the strokes are cleared, and onUndoClicked follows the same order
     * with undo.
     */
    private fun onClearClicked(view: View) {
        GR.i().oggSoundPlayer.play(R.raw.qk_challenge_tegaki_user_clear)
        tegakiView.clearStrokes()
    }

    private fun onUndoClicked(view: View) {
        GR.i().oggSoundPlayer.play(R.raw.qk_challenge_undo)
        tegakiView.undo()
    }

    private fun onKamiClicked(
        challengeActivity: BaseChallengeActivity,
        view: View,
    ) {
        // Built once and then reused, so later clicks skip straight to showing the same instance
        // with its listener already set.
        if (tegakiNoteView == null) {
            tegakiNoteView = MCQuestionTegakiNoteView.inflate(LayoutInflater.from(challengeActivity))
            tegakiNoteView?.onChoiceSelectedListener =
                object : MCQuestionTegakiNoteView.ChoiceSelectedListener {
                    override fun onChoiceSelected(choiceNum: Int) {
                        val choiceContent = choiceViewHolderAt(choiceNum)
                        // No answer is submitted when the number has no choice holder or that
                        // holder has no user answer yet.
                        if (choiceContent != null) {
                            val answer = choiceContent.userAnswer
                            if (answer != null) {
                                submitAnswer(answer)
                            }
                        }
                    }
                }
            // Same value as the 3 given to the superclass constructor.
            tegakiNoteView?.maxChoiceNum = 3
        }
        tegakiNoteView?.addFullScreenToWindow()
    }

    override fun createPresenter(view: View): ChallengeChoiceViewHolder {
        return MathJaxChoiceViewHolder(view as MathJaxChoiceView)
    }

    /**
     * Clearing first means the new question never shows strokes drawn for the previous one.
     */
    override fun bindQuestion(question: Question) {
        tegakiView.clearStrokes()
        tegakiNoteView?.clearTegaki()
        super.bindQuestion(question)
    }

    companion object
}
