/*
 * Shows the question number in an icon-style question view built on
 * IconQuestionResultEffectViewHolder. The constructor looks up the number TextView once, may
 * collapse it and turns off the next-button animation. Each onSetQuestion call runs the parent's
 * handling first and then refreshes the number text from the app type for the current challenge.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.view.View
import android.widget.TextView
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.common.IconQuestionResultEffectViewHolder
import jp.co.renmeto.quiz_kit.view.challenge.common.PlaySoundImageButton
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/** 問題番号の表示
 *
 */
internal class QuestionIndexViewHolder(
        challengeActivity: BaseChallengeActivity,
        layoutId: Int,
        isThinButton: Boolean,
        showsAria: Boolean,
        showsThumbnail: Boolean,
        shouldHideQuestionIndex: Boolean
) : IconQuestionResultEffectViewHolder(
        challengeActivity,
        layoutId,
        isThinButton,
        showsAria,
        showsThumbnail
) {

    /** 問題番号を表示する [TextView]。レイアウトにない場合は null。 */
    private val questionIndexView: TextView?

    init {
        // layout xml の qk_challenge_question_index を使う

        questionIndexView = view.findViewById<View>(R.id.qk_challenge_question_index) as TextView?
        if (questionIndexView != null) {
            // Hiding sets the height to zero instead of changing visibility, so the view stays in
            // the hierarchy but takes no vertical space.
            if (shouldHideQuestionIndex) {
                // 問題番号は非表示
                val layoutParams = questionIndexView.layoutParams

                // 高さをゼロに。
                layoutParams.height = 0
                // The params are assigned back so that the new height is applied.
                questionIndexView.layoutParams = layoutParams
            }
        }

        isNextButtonAnimation = false
    }

    /** 再生ボタンを作成してビューに追加する。
     */
    override fun initSoundButton(): PlaySoundImageButton {
        // The button comes from PlaySoundButtonFactory and is added to this holder's view before
        // it is returned, so the caller receives a button that is already attached.
        return PlaySoundButtonFactory.build(view.context)
                .also { it -> view.addView(it) }
    }

    override fun onSetQuestion(
            challengeActivity: BaseChallengeActivity,
            challenge: Challenge,
            question: Question?
    ) {
        super.onSetQuestion(challengeActivity, challenge, question)

        // The lambda parameter named context is the TextView, and the inner it is that view's
        // Context. Text is set only when the view exists, and the string is built from the
        // challenge, not from the question argument.
        questionIndexView?.also {context->
            context.context?.also {
                context.text = AppState.app.appType.getChallengeQuestionIndexString(it, challenge)
            }
        }
    }
}
