/*
 * Builds and fills list cells that each show one quiz. newView inflates the layout and stores a
 * CellHolder in the view tag, and bindView and animate read that holder back, returning early when
 * the tag is absent. bindView fills in the text fields and the image that bindImage picks from how
 * far the quiz has been cleared. animate plays a bounce sound and pulses the image before calling
 * completion.
 */
package app.quiz.cell

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.util.ScreenMetrics
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

open class QuizCellRenderer : QKViewModelCellRenderer<Quiz> {

    override fun newView(parent: ViewGroup, inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.qk_quiz_cell, parent, false)
        view.tag = CellHolder(view)
        return view
    }

    /**
     * Runs one grow-then-shrink cycle: the shrink back to 1.0 starts only from the first
     * animation's end action, and completion runs from the second end action.
     */
    private fun View.scaleOnce(scale: Float, duration: Long, completion: (() -> Unit)?) {
        animate().scaleX(scale).scaleY(scale).setDuration(duration).withEndAction {
            animate().scaleX(1.0f).scaleY(1.0f).setDuration(duration).withEndAction {
                completion?.invoke()
            }
        }.start()
    }

    // Scales the view up and back `times` times, then runs completion.
    private fun View.pulseScale(scale: Float, duration: Long, times: Int, completion: (() -> Unit)?) {
        // Recursion counts times down through the end actions, so with times of 3 three cycles run
        // back to back and completion runs once, after the last; zero or a negative count runs
        // completion at once.
        if (times > 0) {
            scaleOnce(scale, duration) { pulseScale(scale, duration, times - 1, completion) }
            return
        }
        completion?.invoke()
    }

    override fun animate(view: View, viewModel: CellViewModel, position: Int, completion: (() -> Unit)?) {
        val holder = view.tag as CellHolder? ?: return
        val imageView = holder.imageView as View
        val imageParent = imageView.parent as ViewGroup
        // Clipping is turned off and the image raised so the enlarged image can draw past its
        // parent's bounds and over its siblings.
        imageParent.clipChildren = false
        imageView.bringToFront()

        GR.i().oggSoundPlayer.play(R.raw.animation_bounce)
        imageView.pulseScale(1.2f, 100, 3, completion)
    }

    override fun bindView(view: View, viewModel: CellViewModel, position: Int) {
        val quiz = viewModel.model as Quiz
        val holder = view.tag as CellHolder? ?: return

        bindImage(holder, quiz, position)

        holder.nameTextView?.let {
            ScreenMetrics.setHtmlOrPlainText(it, quiz.name)
        }

        holder.descriptionTextView?.setText(quiz.description)
        holder.mantenCountTextView?.setText(quiz.mantenCount.toString())

        val questions = quiz.questions
        // If any question is of the WRITING type, a fixed label replaces the per-app full-score
        // name.
        if (questions.any { it.questionType == QuestionType.WRITING }) {
            holder.mantenTextView?.setText("合格")
        } else {
            holder.mantenTextView?.setText(AppState.app.appType.mantenNameResIDFromQuiz(quiz))
        }

        // The record time and its seconds unit are shown only when the category has a positive
        // challenge time; otherwise both are GONE so they take no space.
        if (quiz.quizCategory.challengeTime > 0) {
            holder.recordSecondsTextView?.visibility = View.VISIBLE
            holder.secondsTextView?.visibility = View.VISIBLE
            holder.recordSecondsTextView?.setText(quiz.recordTimeString)
        } else {
            holder.recordSecondsTextView?.visibility = View.GONE
            holder.secondsTextView?.visibility = View.GONE
        }
    }

    protected open fun bindImage(holder: CellHolder, quiz: Quiz, position: Int) {
        val imageView = holder.imageView as ImageView
        val imageParent = imageView.parent as ViewGroup
        imageParent.clipChildren = false
        val parentParent = imageParent.parent as ViewGroup
        parentParent.clipChildren = false
        imageView.bringToFront()

        // Cases are tried in order, so a quiz with mantenCount of 1 or more but fewer cleared
        // questions than answerCount gets a progress image before any stamp; for example,
        // mantenCount 3 with clearing unfinished shows progress, not master. Stamps go from good
        // (1) to perfect (2) to master (3 or more), and untouched quizzes get the plain image
        // chosen by their index in the category.
        val resID = when {
            quiz.mantenCount >= 1 && quiz.cachedClearedQuestionsCount < quiz.answerCount -> {
                val resIDs = AppState.style.drillChallengeListProgressQuizImageResIDs
                resIDs[quiz.indexInQuizCategory % AppState.style.drillChallengeListQuizImageResIDs.size]
            }
            quiz.mantenCount >= 3 -> {
                R.drawable.qk_challenge_list_stamp_master
            }
            quiz.mantenCount == 2 -> {
                R.drawable.qk_challenge_list_stamp_perfect
            }
            quiz.mantenCount == 1 -> {
                R.drawable.qk_challenge_list_stamp_good
            }
            quiz.cachedChallengedQuestionsCount > 0 -> {
                val resIDs = AppState.style.drillChallengeListProgressQuizImageResIDs
                resIDs[quiz.indexInQuizCategory % AppState.style.drillChallengeListQuizImageResIDs.size]
            }
            else -> {
                val resIDs = AppState.style.drillChallengeListQuizImageResIDs
                resIDs[quiz.indexInQuizCategory % AppState.style.drillChallengeListQuizImageResIDs.size]
            }
        }
        imageView.setImageResource(resID)
    }

    companion object {
        /**
         * JvmField exposes instance to Java callers as a plain static field.
         */
        @JvmField
        val instance: QuizCellRenderer = QuizCellRenderer()
    }

    /**
     * Looks up each child view once, when the cell is created; text views missing from the layout
     * stay null and their updates are skipped.
     */
    protected class CellHolder(view: View) {
        val cellView: View? = view.findViewById(R.id.qk_quiz_cell)
        val imageView: ImageView? = view.findViewById(R.id.qk_quiz_cell_quiz_image_view)
        val nameTextView: TextView? = view.findViewById<TextView?>(R.id.qk_quiz_cell_name)?.apply {
            // On compact screens the name text is rescaled from its current pixel size and the app
            // typeface is applied, once per holder.
            if (ScreenMetrics.isCompactScreenFlag) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.scaleForCompact(textSize.toInt()).toFloat())
                ScreenMetrics.applyAppTypeface(this)
            }
        }
        val descriptionTextView: TextView? = view.findViewById(R.id.qk_quiz_cell_description)
        val mantenTextView: TextView? = view.findViewById(R.id.qk_quiz_cell_manten)
        val mantenCountTextView: TextView? = view.findViewById(R.id.qk_quiz_cell_manten_count)
        val countTextView: TextView? = view.findViewById(R.id.qk_quiz_cell_count)
        val recordSecondsTextView: TextView? = view.findViewById(R.id.qk_quiz_cell_record_seconds)
        val secondsTextView: TextView? = view.findViewById(R.id.qk_quiz_cell_seconds)
    }
}
