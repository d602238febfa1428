/*
 * Shows a category's progress row: a gauge and a "cleared / total" count while questions remain,
 * and a spinning, pulsing trophy once every question is cleared. The list framework gets a
 * renderer from createRenderer, which inflates the row in newView, caches its child views in a
 * holder on the view's tag, and redraws them from the category's counts in bindView. Taps reach
 * the same action callback by two routes: performAction, which skips the action and unlocks the
 * click locker when the category is complete, and the trophy button, which calls the action
 * directly.
 */
package app.quiz.menu

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.VirtualTextImageQuiz
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.common.component.GageView
import jp.co.renmeto.quiz_kit.view.common.component.TrophyCircleView
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * Both this cell and its renderer read counts from the same quizCategory, so each bind reflects
 * the counts at that moment.
 */
internal class AwardGageCell(
    private val quizCategory: QuizCategory,
    private val action: () -> Unit,
    clickLocker: ClickLocker
) : CellViewModel(clickLocker) {
    /**
     * The getter reads virtualQuiz on each call, so declaring the field after it is fine.
     */
    override val model get() = virtualQuiz
    private val virtualQuiz =
        VirtualTextImageQuiz(quizCategory, "", 0)

    override fun createRenderer(): QKViewModelCellRenderer<Quiz> {
        return AwardGageCellRenderer(quizCategory, action)
    }

    override fun performAction(activity: FragmentActivity) {
        // When the category is complete the action is skipped, and the locker is released here so
        // later taps are not blocked.
        if (quizCategory.questionsCount == quizCategory.clearedQuestionsCount) {
            clickLocker.unlock()
            return
        }
        action()
    }

    private class AwardGageCellRenderer(
        private val quizCategory: QuizCategory,
        private val action: () -> Unit
    ) : QKViewModelCellRenderer<Quiz> {
        override fun bindView(view: View, viewModel: CellViewModel, position: Int) {
            val viewHolder = view.tag as AwardGageViewHolder
            val questionsCount = quizCategory.questionsCount
            val clearedQuestionsCount = quizCategory.clearedQuestionsCount
            // For example, 10 cleared of 10 gives a trophy, while 7 of 10 shows the text "7 / 10"
            // at quarter opacity.
            val hasTrophy = questionsCount == clearedQuestionsCount
            val gageView = viewHolder.gageView
            gageView.setValues(questionsCount, clearedQuestionsCount)
            val textView = viewHolder.countText
            textView.text = "$clearedQuestionsCount / $questionsCount"
            textView.setTextColor(Color.BLACK)
            textView.alpha = 0.25f
            // The count text and the trophy circle swap visibility, so exactly one of them shows.
            textView.visibility = if (hasTrophy) View.INVISIBLE else View.VISIBLE
            val trophyCircleView = viewHolder.trophyCircle
            trophyCircleView.visibility = if (hasTrophy) View.VISIBLE else View.INVISIBLE
            if (hasTrophy) trophyCircleView.startAnimation(spinAnimation)
            val imageView = viewHolder.trophyIcon
            // The icon is tinted with the max colour when complete and the gray colour otherwise.
            imageView.imageTintList = ColorStateList.valueOf(view.context.getColor(if (hasTrophy) R.color.qk_challenge_list_v2_gage_max_color else R.color.qk_challenge_list_v2_gage_gray_color))
            if (hasTrophy) {
                val padding = view.context.resources.getDimension(R.dimen.qk_padding_l).toInt()
                imageView.setPadding(padding, padding, padding, padding)
            }
            val buttonView = viewHolder.trophyButton
            // This listener calls the action without the completeness check that performAction
            // makes.
            buttonView.setOnClickListener {
                runAction(it)
            }
            if (hasTrophy) buttonView.startAnimation(pulseAnimation)
        }

        override fun newView(parent: ViewGroup, inflater: LayoutInflater): View {
            val view =
                inflater.inflate(R.layout.qk_challenge_award_gage, parent, false)
            // bindView casts this tag back, so it only accepts views created by newView.
            view.tag = AwardGageViewHolder(view)
            return view
        }

        private fun runAction(view: View) {
            action()
        }

        /**
         * Turns from 360 to 0 degrees about the view's centre, one full turn every 15 seconds,
         * with no end.
         */
        private val spinAnimation: RotateAnimation =
            RotateAnimation(
                360f,
                0f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f,
                RotateAnimation.RELATIVE_TO_SELF,
                0.5f
            ).apply {
                interpolator = LinearInterpolator()
                duration = 15000L
                repeatCount = RotateAnimation.INFINITE
            }

        /**
         * Shrinks toward 95% about the centre. CycleInterpolator(0.1f) maps the 200 ms run to
         * sin(0.2π·t), peaking near 0.59, so the scale bottoms out near 0.97 before REVERSE plays
         * it back.
         */
        private val pulseAnimation: ScaleAnimation =
            ScaleAnimation(
                1.0f,
                0.95f,
                1.0f,
                0.95f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f,
                ScaleAnimation.RELATIVE_TO_SELF,
                0.5f
            ).apply {
                interpolator = CycleInterpolator(0.1f)
                duration = 200L
                // startOffset holds the pulse back by 700 ms.
                startOffset = 700L
                repeatCount = ScaleAnimation.INFINITE
                repeatMode = ScaleAnimation.REVERSE
            }

        /**
         * Looks up each child once per inflated row; a missing id in the layout throws here,
         * because each field is declared non-null.
         */
        private class AwardGageViewHolder(view: View) {
            val gageView: GageView = view.findViewById(R.id.gageView)
            val countText: TextView = view.findViewById(R.id.text_view)
            val trophyButton: View = view.findViewById(R.id.trophyButtonView)
            val trophyIcon: ImageView = view.findViewById(R.id.trophyIconView)
            val trophyCircle: TrophyCircleView = view.findViewById(R.id.trophyCircleView)
        }
    }

}
