/*
 * Builds the answer controls under a question description view: undo and clear buttons forward to
 * that view's handwriting methods, and a done button asks it to gather the kari and kashi entries.
 * The content view registers itself as the description view's handler before each request, so the
 * view calls back onAnswerCollected. That callback posts submission to the main thread, where the
 * items are wrapped with the current question and passed to the challenge activity. The buttons
 * are appended to one LinearLayout during construction and are not rebuilt afterwards.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shikaku

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.ShikakuBokiShiwakeQuestionUserAnswer
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * Inflates the shiwake layout with qk_challenge_question_description as the description view id,
 * and implements the listener that receives the entries collected by that view.
 */
class ShikakuBokiShiwakeQuestionContentView(challengeActivity: BaseChallengeActivity) : QuestionContentViewHolder(
    challengeActivity, R.layout.qk_challenge_shikaku_boki_shiwake_question_content, R.id.qk_challenge_question_description, 0
), ShikakuBokiShiwakeQuestionDescriptionView.ShikakuBokiAnswerListener {
    /**
     * The click handlers take the view or content view as a parameter instead of reading instance
     * state.
     */
    companion object {
        /**
         * The sound plays even if the description view is null, and in that case no stroke is
         * undone.
         */
        private fun onUndoClicked(view: ShikakuBokiShiwakeQuestionDescriptionView?, clickedView: View) {
            GR.i().oggSoundPlayer.play(R.raw.qk_challenge_undo)
            view?.undoStroke()
        }

        /**
         * Plays the clear sound, then resets all handwriting in the description view, unlike undo,
         * which removes one stroke.
         */
        private  fun onClearClicked(view: ShikakuBokiShiwakeQuestionDescriptionView?, clickedView: View) {
            GR.i().oggSoundPlayer.play(R.raw.qk_challenge_tegaki_user_clear)
            view?.resetTegaki()
        }

        /**
         * The handler is assigned before requestAnswers so that onAnswerCollected reaches this
         * content view; if the description view is null, neither call runs.
         */
        private fun onDoneClicked(contentView: ShikakuBokiShiwakeQuestionContentView, clickedView: View) {
            (contentView.questionDescriptionView as ShikakuBokiShiwakeQuestionDescriptionView?)?.handler = contentView
            (contentView.questionDescriptionView as ShikakuBokiShiwakeQuestionDescriptionView?)?.requestAnswers()
        }

        /**
         * The question is read when the answer is submitted, not when done was pressed, so it is
         * whatever currentQuestion holds after the posted delay.
         */
        private fun submitAnswer(contentView: ShikakuBokiShiwakeQuestionContentView, kariItems: Array<String>, kashiItems: Array<String>) {
            val question = contentView.currentQuestion
            contentView.challengeActivity.answerQuestion(ShikakuBokiShiwakeQuestionUserAnswer.createShiwakeBokiShiwakeQuestionUserAnswer(question, kariItems, kashiItems))
        }
    }

    /**
     * The cast throws if containerView is null or the layout lacks this id, so construction fails
     * instead of leaving the controls out.
     */
    private val userInputLayout = containerView?.findViewById<View>(R.id.qk_challenge_question_user_input) as LinearLayout

    /**
     * FIT_XY, zero padding and a transparent background make the drawable fill exactly the square
     * size that init sets through layout params.
     */
    private fun createUndoButton(context: Context, descriptionView: ShikakuBokiShiwakeQuestionDescriptionView?): ImageButton
    {
        val imageButton = ImageButton(context)
        imageButton.setImageResource(R.drawable.qk_undo_button)
        imageButton.contentDescription = context.getString(R.string.qk_challenge_question_undo_button)
        imageButton.scaleType = ImageView.ScaleType.FIT_XY
        imageButton.setBackgroundColor(0)
        imageButton.setPadding(0, 0, 0, 0)
        imageButton.setOnClickListener {
            onUndoClicked(
                descriptionView,
                it
            )
        }
        return imageButton
    }

    private fun createClearButton(context: Context, descriptionView: ShikakuBokiShiwakeQuestionDescriptionView?): ImageButton
    {
        val imageButton = ImageButton(context)
        // Unlike the undo button, this one gets a fixed id, so it can be looked up by id later.
        imageButton.id = R.id.qk_challenge_question_clear_button
        imageButton.setImageResource(R.drawable.qk_delete_button2)
        imageButton.contentDescription = context.getString(R.string.qk_challenge_question_clear_button)
        imageButton.scaleType = ImageView.ScaleType.FIT_XY
        imageButton.setBackgroundColor(0)
        imageButton.setPadding(0, 0, 0, 0)
        imageButton.setOnClickListener {
            onClearClicked(
                descriptionView,
                it
            )
        }
        return imageButton
    }

    private fun createDoneButton(context: Context): Button {
        val doneButton = Button(context)
        doneButton.setText(R.string.qk_challenge_daimon_html_mc_split_done)
        doneButton.setBackgroundResource(R.drawable.qk_theme_tint_round_background)
        doneButton.setTextColor(Color.WHITE)
        // getDimension already returns pixels, so the unit must be COMPLEX_UNIT_PX; another unit
        // would scale the size twice.
        doneButton.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.qk_challenge_question_html_mc_textSize)
        )
        doneButton.setTypeface(Typeface.DEFAULT_BOLD)
        doneButton.setPadding(0, 0, ScreenMetrics.dp10, 0)
        doneButton.setOnClickListener {
            onDoneClicked(
                this, it
            )
        }

        return doneButton
    }

    /**
     * Buttons are added in the order undo, clear, done, which is their left-to-right order in the
     * row.
     */
    init {
        val descriptionView = (this.questionDescriptionView as ShikakuBokiShiwakeQuestionDescriptionView?)
        descriptionView?.renderQuestionIndex = true
        // Both icon buttons are squares of qk_button_size with margins on left, top and bottom, so
        // the gap between neighbours comes from each button's left margin alone.
        val controlButtonParams = LinearLayout.LayoutParams(
            challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_button_size), challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_button_size)
        ) as ViewGroup.MarginLayoutParams
        val spc = challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_padding)
        controlButtonParams.setMargins(spc, spc, 0,  spc)
        this.userInputLayout.addView( createUndoButton(challengeActivity, descriptionView) ,controlButtonParams)
        val clearButtonParams = LinearLayout.LayoutParams(
            challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_button_size), challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_button_size)
        ) as ViewGroup.MarginLayoutParams
        val clearButtonMargin = challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_padding)
        clearButtonParams.setMargins(clearButtonMargin, clearButtonMargin, 0, clearButtonMargin)
        this.userInputLayout.addView( createClearButton(challengeActivity, descriptionView) ,clearButtonParams)
        val doneBtn = createDoneButton(challengeActivity)
        // Weight 1.0 lets the done button take the width left after the two fixed-size buttons.
        val doneBtnParams =  LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f
        ) as ViewGroup.MarginLayoutParams
        val doneBtnMargin = challengeActivity.resources.getDimensionPixelSize(R.dimen.qk_challenge_question_html_mc_padding)
        doneBtnParams.setMargins(doneBtnMargin, doneBtnMargin,  doneBtnMargin, doneBtnMargin)
        this.userInputLayout.addView(doneBtn, doneBtnParams)
    }

    override fun onAnswerCollected(descriptionView: ShikakuBokiShiwakeQuestionDescriptionView, kariItems: Array<String>, kashiItems: Array<String>) {
        // Posting with a 1 ms delay runs the submission on the main thread after the listener call
        // has returned.
        Handler(Looper.getMainLooper()).postDelayed({ submitAnswer(this, kariItems, kashiItems) }, 1)
    }

    /**
     * This question type supplies no preview image.
     */
    override fun getPreviewBitmap(): Bitmap? {
        return null;
    }
}
