/*
 * Speaking-question screen content that switches between a description panel and a text-speech
 * input panel. It forwards activity lifecycle and permission results to the GtecSpeakingAnswerView
 * it creates as its input view. bindQuestion picks the starting panel: questions with an extra
 * description start on the description, and others go straight to input. The start button, the
 * pass menu item and binding all call updateInputState, whose userInputStarted flag tells the pass
 * item whether input has begun. It also serves as its own question index view, but it only writes
 * the index text.
 */
package app.challenge.question

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import app.lifecycle.ActivityLifecycleListener
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.common.PlaySoundButton
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionIndexViewInterface
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import jp.co.valmera.quiz_kit.question_text_speech.QuestionTextSpeechViewHolder
import jp.co.valmera.quiz_kit.question_text_speech.R

class GtecSpeakingQuestionViewHolder(challengeActivity: BaseChallengeActivity) :
        QuestionContentViewHolder(
            challengeActivity,
            R.layout.qk_challenge_gtec_speaking_question_content,
            R.id.qk_challenge_question_description,
            0
        ),
        ActivityLifecycleListener, QuestionIndexViewInterface {
    /**
     * Found by a nullable lookup, yet indexViewUpdateIndex dereferences it with !!, so the layout
     * must contain the index view whenever that method is called.
     */
    private val questionIndexView: TextView?
    private val playSoundButton: PlaySoundButton
    private val startInputButton: Button
    private val descriptionBase: View
    private val textSpeechBase: View
    private val nextButton: Button
    var userInputStarted: Boolean = false
        private set

    init {
        questionIndexView = containerView.findViewById<TextView?>(R.id.qk_challenge_question_index)
        playSoundButton = containerView.findViewById<PlaySoundButton>(R.id.qk_challenge_question_play_sound)
        startInputButton = containerView.findViewById<Button>(R.id.qk_challenge_start_user_input)
        // Both click listeners go through companion functions that receive this holder as an
        // explicit argument.
        startInputButton.setOnClickListener { v -> onStartInputClicked(this, v) }
        descriptionBase = containerView.findViewById<View>(R.id.qk_challenge_question_description_base)
        textSpeechBase = containerView.findViewById<View>(R.id.qk_challenge_question_text_speech_base)
        nextButton =
            containerView.findViewById<Button>(R.id.qk_challenge_question_result_study_next_button)
        nextButton.setOnClickListener { v -> onNextClicked(this, v) }
        // The answer view is bound to the same container view and given this holder, so its
        // answers reach challengeActivity through it.
        val answerView = GtecSpeakingAnswerView(this.challengeActivity, containerView)
        answerView.setChallengeHolder(this)
        setUserInputView(answerView)
    }

    fun stopPlayback() {
        // The safe cast means nothing is paused if the input view is not a text-speech holder.
        val answerView = (userIOView as? QuestionTextSpeechViewHolder) ?: return

        answerView.pauseSpeech()
    }

    public override fun activityOnCreate(activity: Activity) {
    }

    public override fun activityOnDestroy(activity: Activity) {
    }

    public override fun activityOnNewIntent(activity: Activity, intent: Intent?) {
    }

    public override fun activityOnPause(activity: Activity) {
        // Speech pauses on activity pause and resumes on resume; both do nothing if the input view
        // is not a text-speech holder.
        val answerView = userIOView as? QuestionTextSpeechViewHolder ?: return
        answerView.pauseSpeech()
    }

    public override fun activityOnResume(activity: Activity) {
        val answerView = userIOView as? QuestionTextSpeechViewHolder ?: return
        answerView.resumeSpeech()
    }

    fun updateInputState(started: Boolean) {
        this.userInputStarted = started
        if (started) {
            descriptionBase.visibility = View.GONE
            textSpeechBase.visibility = View.VISIBLE

            // Casts directly, relying on the input view still being the GtecSpeakingAnswerView set
            // in init.
            val answerView = userIOView as QuestionTextSpeechViewHolder

            // The input view is activated only when switching to input; switching back only swaps
            // the panels' visibility.
            answerView.activate()
        } else {
            descriptionBase.visibility = View.VISIBLE
            textSpeechBase.visibility = View.GONE
        }
    }

    override fun bindQuestion(question: Question) {
        super.bindQuestion(question)
        // For example, a question with an empty extraDescription starts with the text-speech panel
        // visible and the description hidden. A question with text starts on the description, with
        // the play button set up for that text.
        if (question.extraDescription.isNotEmpty()) {
            updateInputState(false)
            playSoundButton.setQuestionForExtraDescription(question)
        }
        else {
            updateInputState(true)
        }
    }

    public override fun onRequestPermissionsResult(
            activity: Activity,
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        val answerView = userIOView as? QuestionTextSpeechViewHolder ?: return
        answerView.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun indexViewUpdateIndex(challenge: Challenge) {
        questionIndexView!!.setText(
            AppState.app.appType.getChallengeQuestionIndexString(
                questionIndexView.context,
                challenge
            )
        )
    }

    override val asIndexView: QuestionIndexViewInterface
        get() = this

    override fun indexViewOnShowQuestionResult(
            challengeService: ChallengeService,
            userAnswer: UserAnswer
    ) {
        // 問題結果表示時に、インデックスにマーカーをつける処理はない
    }

    companion object {
        /**
         * Moves on through the activity's question result view holder; if there is none, the click
         * does nothing.
         */
        private fun onNextClicked(viewHolder: GtecSpeakingQuestionViewHolder, v: View?) {
            val questionResultViewHolder = viewHolder.challengeActivity.questionResultViewHolder
            questionResultViewHolder?.next()
        }

        private fun onStartInputClicked(viewHolder: GtecSpeakingQuestionViewHolder, v: View?) {
            // 問題の音声を停止
            GR.i().stopSounds()

            viewHolder.updateInputState(true)
        }
    }
}
