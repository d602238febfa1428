/*
 * Answer view for a speaking question that reuses the text-speech view holder, shows a lead text
 * and a next button, and reports results through the holder given to setChallengeHolder. The first
 * answer to a question is submitted as a new answer and turns the record button into a retry. A
 * later MARU answer replaces that stored answer, at most once. Both flags are reset in
 * setQuestionWithChallenge, so that call must come before any answers for the question.
 */
package app.challenge.question

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.AnswerKind
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.valmera.quiz_kit.question_text_speech.QuestionTextSpeechViewHolder
import jp.co.valmera.quiz_kit.question_text_speech.R

class GtecSpeakingAnswerView(activity: Activity, view: ViewGroup) :
    QuestionTextSpeechViewHolder(activity, view) {
    private val nextButton: Button
    private val leadView: TextView
    /**
     * Null until setChallengeHolder is called; while null, submitAnswer and the answer replacement
     * do nothing.
     */
    private var challengeHolder: QuestionContentViewHolder? = null
    /**
     * Set by the first answer to the current question, so later answers count as retries.
     */
    private var speakingAnswerSent: Boolean = false
    /**
     * Set once a later correct answer has replaced the first one, so no further replacement
     * happens for this question.
     */
    private var correctAnswerSent: Boolean = false

    init {
        leadView =
            view.findViewById<TextView>(R.id.qk_question_text_speech_lead)

        if (AppState.app.challengeTextTypeFace != null) {
            leadView.setTypeface(AppState.app.challengeTextTypeFace)
        }

        nextButton =
            view.findViewById<Button>(R.id.qk_challenge_question_result_study_next_button)
    }

    public override fun setQuestionWithChallenge(challenge: Challenge) {
        super.setQuestionWithChallenge(challenge)

        leadView.setText(question?.description2 ?: "")

        speakingAnswerSent = false
        correctAnswerSent = false

        startSpeakingView().setStartSpeakingTitleResID(0)

        nextButton.visibility = View.GONE

        // Hidden when the question is null or its player subtitle is null or empty; shown
        // otherwise.
        subtitleView().visibility =
            if (question?.playerSubtitle.isNullOrEmpty()
            ) View.GONE
            else View.VISIBLE
    }

    public override fun onChallengeAnswered() {
        super.onChallengeAnswered()

        // If either value is missing, the method ends after the base handling and neither flag
        // changes.
        val challenge = textSpeechChallenge() ?: return
        val question = this.question ?: return
        if (!speakingAnswerSent) {
            speakingAnswerSent = true

            // 「進む」ボタンを表示
            nextButton.visibility = View.VISIBLE

            // スピーキング録音ボタンのタイトルを「再チャレンジ」にするため
            startSpeakingView().setStartSpeakingTitleResID(R.string.qk_challenge_gtec_speaking_recording_again)

            // テキストスピーチによる回答を提出
            submitAnswer(UserAnswer(question, challenge.answerKind(), ""))
        } else if (!correctAnswerSent && challenge.answerKind() == AnswerKind.MARU) {
            // スピーキングで正解となり再チャレンジをかけた場合

            correctAnswerSent = true

            // テキストスピーチを正解にする
            challengeHolder?.challengeActivity?.replaceLastUserAnswer(UserAnswer(question, AnswerKind.MARU, ""))
        }
    }

    fun submitAnswer(userAnswer: UserAnswer) {
        challengeHolder?.challengeActivity?.answerQuestion(userAnswer)
    }

    fun setChallengeHolder(holder: QuestionContentViewHolder?) {
        challengeHolder = holder
    }
}
