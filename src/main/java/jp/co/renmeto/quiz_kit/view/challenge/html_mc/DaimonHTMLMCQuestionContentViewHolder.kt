/*
 * Drives the question area of an HTML multiple-choice challenge, in a split or a single layout
 * chosen by the constructor flag. In split mode the done button is built in code and handed to the
 * split description view; otherwise the done button and two sound buttons come from the inflated
 * layout. Pressing done asks the description view's web page for the user's answers and suspends
 * until the page replies. It then either submits the answers to the activity or shows an error
 * toast. Binding a question only changes the visibility of the done and sound buttons.
 */
package jp.co.renmeto.quiz_kit.view.challenge.html_mc

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.Toast
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.view.challenge.common.PlaySoundButton
import jp.co.renmeto.quiz_kit.view.common.component.FlashingButton
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder

open class DaimonHTMLMCQuestionContentViewHolder(
    challengeActivity: BaseChallengeActivity,
    private val split: Boolean
) : QuestionContentViewHolder(
    challengeActivity,
    if (split) R.layout.qk_challenge_daimon_html_mc_split_question_content
    else R.layout.qk_challenge_daimon_html_mc_question_content,
    R.id.qk_challenge_question_description,
    0
) {

    /**
     * Always set in init: a FlashingButton built here in split mode, or the layout's button
     * otherwise.
     */
    val doneButton: Button
    private val startPlaySoundButton: PlaySoundButton?
    private var questionPlaySoundButton: PlaySoundButton? = null

    private fun shouldShowSound() = true

    init {
        // In split mode the button is not looked up in the layout but styled in code and handed to
        // the description view. If that view is null, the button is still returned but is never
        // given to it.
        doneButton = if (split) {
            val button = FlashingButton(challengeActivity)
            button.setText(R.string.qk_challenge_daimon_html_mc_split_done)
            button.setBackgroundResource(R.drawable.qk_challenge_daimon_html_mc_split_done_button_background)
            button.setTextColor(Color.WHITE)
            button.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_small_textSize)
                    .toFloat()
            )
            button.setTypeface(Typeface.DEFAULT_BOLD)
            button.setPadding(0, 0, 0, 0)
            button.gravity = Gravity.CENTER
            (questionDescriptionView as DaimonHTMLMCSplitQuestionDescriptionView?)?.doneButton = button
            button
        } else {
            contentView.findViewById<Button>(R.id.qk_challenge_daimon_html_mc_question_done)
        }

        // Only the non-split layout supplies sound buttons; in split mode both stay null, so every
        // safe call on them below is skipped.
        startPlaySoundButton =
            if (!split) contentView.findViewById<PlaySoundButton>(R.id.qk_challenge_daimon_html_mc_question_start_play_sound).also {
                it.isPlaySoundOneTime = true
            } else null
        if (!split) {
            questionPlaySoundButton =
                contentView.findViewById<PlaySoundButton>(R.id.qk_challenge_question_play_sound)
        }
    }

    override fun bindChallenge(challenge: Challenge) {
        super.bindChallenge(challenge)
        // The listener is attached on each bind, replacing any earlier one.
        doneButton.setOnClickListener(this::onDoneClicked)
    }

    private fun onDoneClicked(view: View) {
        val descriptionView =
            questionDescriptionView as DaimonHTMLMCQuestionDescriptionView
        // Disabled while the page's answers are pending so a second tap cannot start another
        // collection; it is re-enabled once a result arrives, whether success or failure.
        doneButton.isEnabled = false
        MainScope().launch(Dispatchers.Main) {
            val result = descriptionView.collectUserAnswers()
            doneButton.isEnabled = true
            if (result.isSuccess) {
                result.getOrNull()?.let {
                    challengeActivity.submitUserAnswers(it)
                }
            } else {
                Toast.makeText(
                    challengeActivity,
                    R.string.qk_challenge_daimon_html_mc_html_error,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    override fun bindQuestion(question: Question) {
        // shouldShowSound is always true, so only question.hasSound picks the branch; the done
        // button is shown either way.
        if (shouldShowSound() && question.hasSound) {
            startPlaySoundButton?.setQuestionForDescription(question)
            questionPlaySoundButton?.setQuestionForDescription(question)
            doneButton.visibility = View.VISIBLE
            startPlaySoundButton?.visibility = View.VISIBLE
            questionPlaySoundButton?.visibility = View.VISIBLE
        } else {
            doneButton.visibility = View.VISIBLE
            startPlaySoundButton?.visibility = View.GONE
            questionPlaySoundButton?.visibility = View.GONE
        }
    }
}
