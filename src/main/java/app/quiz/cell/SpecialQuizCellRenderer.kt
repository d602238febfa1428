/*
 * Restyles quiz list cells for special quizzes on top of the base QuizCellRenderer binding: one
 * fixed image, one text color for every label, a bold name, a special background, and a name
 * height and label visibility that depend on whether challenges apply. bindView runs the base
 * binding first and then overrides its styling. isChallengeEnabled drives both the height choice
 * and the visibility block, and a single shared renderer is exposed through the companion.
 */
package app.quiz.cell

import android.content.Context
import android.graphics.Typeface
import android.view.View
import androidx.core.content.ContextCompat
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.SpecialQuizFeature
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel

class SpecialQuizCellRenderer : QuizCellRenderer() {

    /**
     * Ignores the quiz and position, so every special quiz shows the same drawable.
     */
    override fun bindImage(holder: CellHolder, quiz: Quiz, position: Int) {
        holder.imageView?.setImageResource(R.drawable.qk_challenge_list_test_quiz)
    }

    override fun bindView(view: View, viewModel: CellViewModel, position: Int) {
        super.bindView(view, viewModel, position)
        // A null tag ends binding after the base step, while a tag of another type makes the cast
        // throw.
        val holder = view.tag as CellHolder? ?: return
        val textColor = ContextCompat.getColor(view.context, R.color.qk_challenge_list_special_cell_text_color)
        holder.nameTextView?.setTextColor(textColor)
        holder.nameTextView?.setTypeface(holder.nameTextView?.typeface, Typeface.BOLD)
        holder.cellView?.setBackgroundResource(R.drawable.qk_challenge_list_test_quiz_cell_background)
        holder.descriptionTextView?.setTextColor(textColor)
        holder.mantenTextView?.setTextColor(textColor)
        holder.mantenCountTextView?.setTextColor(textColor)
        holder.countTextView?.setTextColor(textColor)
        holder.recordSecondsTextView?.setTextColor(textColor)
        holder.secondsTextView?.setTextColor(textColor)

        // Picks the name-layout height when challenges apply and the plain cell height otherwise.
        holder.nameTextView?.apply {
            val res = view.context.resources
            val height = res.getDimensionPixelSize(
                if (isChallengeEnabled(view.context, viewModel.model as Quiz)) {
                    R.dimen.qk_challenge_list_quiz_cell_name_layout_height
                } else {
                    R.dimen.qk_challenge_list_quiz_cell_layout_height
                }
            )
            // Passing the params back through setLayoutParams makes the view request a new layout,
            // which changing the height field alone does not do.
            val layoutParams = layoutParams
            layoutParams.height = height
            setLayoutParams(layoutParams)
        }

        if (isChallengeEnabled(view.context, viewModel.model as Quiz)) {
            holder.mantenCountTextView?.visibility = View.VISIBLE
            holder.mantenTextView?.visibility = View.VISIBLE
            holder.countTextView?.visibility = View.VISIBLE
            // The seconds labels need a positive challengeTime, so a value of 0 hides them.
            if ((viewModel.model as Quiz).quizCategory.challengeTime > 0) {
                holder.recordSecondsTextView?.visibility = View.VISIBLE
                holder.secondsTextView?.visibility = View.VISIBLE
            } else {
                holder.recordSecondsTextView?.visibility = View.GONE
                holder.secondsTextView?.visibility = View.GONE
            }
        } else {
            holder.mantenCountTextView?.visibility = View.GONE
            holder.mantenTextView?.visibility = View.GONE
            holder.countTextView?.visibility = View.GONE
            holder.recordSecondsTextView?.visibility = View.GONE
            holder.secondsTextView?.visibility = View.GONE
        }
    }

    /**
     * Returns false whenever the special feature is enabled and has a subject, whatever the quiz
     * is; otherwise it returns quiz.quizRecordable.
     */
    fun isChallengeEnabled(context: Context, quiz: Quiz): Boolean {
        return if (SpecialQuizFeature.enabled(context) && SpecialQuizFeature.hasSubject(context)) {
            false
        } else {
            quiz.quizRecordable
        }
    }

    companion object {
        /**
         * Exposes instance to Java callers as a static field.
         */
        @JvmField
        val instance = SpecialQuizCellRenderer()
    }
}
