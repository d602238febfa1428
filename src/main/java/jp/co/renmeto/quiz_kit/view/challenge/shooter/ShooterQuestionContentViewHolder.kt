/*
 * Runs the shooter challenge's question area. It sizes and styles the description and index views
 * for each challenge, and slides the user input view in and out between questions. bindChallenge
 * sets pendingEntry, so the next bindQuestion shows the input at once with no slide. Later
 * bindQuestion calls slide the input in from the right and enable it only when that animation
 * ends. After a result, onQuestionResultFinished disables the input, slides it out to the left,
 * hides it and calls onHideComplete.
 */
package jp.co.renmeto.quiz_kit.view.challenge.shooter

import android.graphics.Bitmap
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.challenge.common.Challenge
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.question.UserAnswer
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionDescriptionView
import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionIndexViewInterface
import jp.co.renmeto.quiz_kit.view.challenge.common.UserIOView
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

abstract class ShooterQuestionContentViewHolder(
    quizChallengeActivity: BaseChallengeActivity,
    @LayoutRes layoutId: Int,
    @IdRes descriptionId: Int
) : QuestionContentViewHolder(
    quizChallengeActivity,
    layoutId,
    descriptionId,
    0
), QuestionIndexViewInterface {

    /**
     * Both views come from the inflated container. The init block casts the input view to
     * UserIOView, which throws if the layout holds another type.
     */
    private val userInputView = containerView.findViewById<View>(R.id.qk_challenge_question_user_input)
    private val indexView = containerView.findViewById<ImageView>(R.id.qk_challenge_question_index)

    /**
     * Set by bindChallenge and cleared by the next bindQuestion, so only the first question of a
     * challenge skips the entry slide.
     */
    private var pendingEntry = false

    init {
        setUserInputView(userInputView as UserIOView)
    }

    /**
     * Bundles, per description size, the resource ids for text sizes, background, padding and top
     * margins of the description and index views.
     */
    private enum class ContentType(
          @DimenRes val questionDescriptionLayoutHeightResId: Int
        , @DimenRes val questionDescriptionWordTextSizeResId: Int
        , @DimenRes val questionDescriptionDescriptionTextSizeResId: Int
        , @DrawableRes val questionDescriptionBackgroundResId: Int
        , @DimenRes val questionDescriptionPaddingLeftResId: Int
        , @DimenRes val questionDescriptionPaddingTopResId: Int
        , @DimenRes val questionDescriptionPaddingRightResId: Int
        , @DimenRes val questionDescriptionPaddingBottomResId: Int
        , @DimenRes val questionDescriptionMaringTopResId: Int
        , @DimenRes val questionIndexMaringTopResId: Int
    ) {
        Tall(
            R.dimen.qk_shooter_challenge_question_description_l_layout_height
            , R.dimen.qk_shooter_challenge_question_description_l_word_textSize
            , R.dimen.qk_shooter_challenge_question_description_l_description_textSize
            , R.drawable.qk_shooter_challenge_question_description_background_l
            , R.dimen.qk_shooter_challenge_question_description_l_layout_paddingLeft
            , R.dimen.qk_shooter_challenge_question_description_l_layout_paddingTop
            , R.dimen.qk_shooter_challenge_question_description_l_layout_paddingRight
            , R.dimen.qk_shooter_challenge_question_description_l_layout_paddingBottom
            , R.dimen.qk_shooter_challenge_question_description_l_layout_marginTop
            , R.dimen.qk_shooter_challenge_question_description_l_index_layout_marginTop
        ),
        Normal(
            R.dimen.qk_shooter_challenge_question_description_m_layout_height
            , R.dimen.qk_shooter_challenge_question_description_m_word_textSize
            , R.dimen.qk_shooter_challenge_question_description_m_description_textSize
            , R.drawable.qk_shooter_challenge_question_description_background_m
            , R.dimen.qk_shooter_challenge_question_description_m_layout_paddingLeft
            , R.dimen.qk_shooter_challenge_question_description_m_layout_paddingTop
            , R.dimen.qk_shooter_challenge_question_description_m_layout_paddingRight
            , R.dimen.qk_shooter_challenge_question_description_m_layout_paddingBottom
            , R.dimen.qk_shooter_challenge_question_description_m_layout_marginTop
            , R.dimen.qk_shooter_challenge_question_description_m_index_layout_marginTop
        )
    }

    /**
     * Only DESCRIPTION_L selects Tall; every other question type, WORD included, uses Normal.
     */
    private fun resolveContentType(challenge: Challenge): ContentType {
        return if (challenge.quizCategory.questionType == QuestionType.DESCRIPTION_L) {
            ContentType.Tall
        } else {
            ContentType.Normal
        }
    }

    override fun bindChallenge(challenge: Challenge) {
        super.bindChallenge(challenge)

        pendingEntry = true

        val type = resolveContentType(challenge)
        // WORD categories take the word text size and all others the description size, both from
        // the chosen ContentType. For example, a WORD category resolves to Normal, so it uses the
        // m word text size.
        @DimenRes val questionDescriptionWordTextSizeResId: Int =
            if (currentChallenge.quizCategory.questionType == QuestionType.WORD) {
                type.questionDescriptionWordTextSizeResId
            } else {
                type.questionDescriptionDescriptionTextSizeResId
            }
        val r = challengeActivity.resources

        (questionDescriptionView as QuestionDescriptionView?)?.run {
            setTextSize(questionDescriptionWordTextSizeResId)
            setBackgroundResource(type.questionDescriptionBackgroundResId)
            setPadding(
                r.getDimensionPixelSize(type.questionDescriptionPaddingLeftResId),
                r.getDimensionPixelSize(type.questionDescriptionPaddingTopResId),
                r.getDimensionPixelSize(type.questionDescriptionPaddingRightResId),
                r.getDimensionPixelSize(type.questionDescriptionPaddingBottomResId)
            )
            // Line spacing is derived from the same text size dimension chosen above.
            setLineSpacing(r.getDimensionPixelSize(questionDescriptionWordTextSizeResId), 0.1f)
            // The cast requires the description view's parent to be a RelativeLayout. Reassigning
            // layoutParams afterwards makes the new height and top margin take effect.
            val params = layoutParams as RelativeLayout.LayoutParams
            params.height = r.getDimensionPixelSize(type.questionDescriptionLayoutHeightResId)
            params.setMargins(
                0,
                r.getDimensionPixelSize(type.questionDescriptionMaringTopResId),
                0,
                0
            )
            layoutParams = params
        }

        // Only the top margin comes from resources; the other index margins are set to 0.
        val indexLayoutParams = indexView.layoutParams as RelativeLayout.LayoutParams
        indexLayoutParams.setMargins(0, r.getDimensionPixelSize(type.questionIndexMaringTopResId), 0, 0)
        indexView.layoutParams = indexLayoutParams

        containerView.invalidate()
    }

    /**
     * A finished question result always triggers the exit slide.
     */
    override fun onQuestionResultFinished() = playWindAnimation()

    fun playWindAnimation() {
        // Input is disabled before the slide starts, so taps during the exit are ignored.
        userInputView.isEnabled = false
        GR.i().oggSoundPlayer.play(R.raw.qk_shooter_wind)
        // Moves from the view's place to one full parent width to the left over 500 ms.
        val animationD2L = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, -1.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f
        )
        animationD2L.duration = 500
        animationD2L.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // A TranslateAnimation does not move the view itself, so without INVISIBLE the
                // input would reappear in place once the animation ends. onHideComplete is called
                // only after it is hidden.
                userInputView.visibility = View.INVISIBLE
                userInputView.animation = null
                onHideComplete()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        userInputView.startAnimation(animationD2L)

    }

    override fun bindQuestion(question: Question) {
        super.bindQuestion(question)
        // The view is made visible first on both paths, undoing the INVISIBLE set by the exit
        // slide.
        userInputView.visibility = View.VISIBLE
        // The first question after bindChallenge enables input at once and returns without
        // animating.
        if (pendingEntry) {
            pendingEntry = false
            userInputView.isEnabled = true
            return
        }

        // Slides in from one parent width to the right and ends in place over 500 ms. No line here
        // enables input before the slide, and onAnimationEnd is where it becomes enabled.
        val animationD2L = TranslateAnimation(
            Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        )
        animationD2L.duration = 500
        animationD2L.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                userInputView.animation = null
                userInputView.isEnabled = true
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        userInputView.startAnimation(animationD2L)
    }

    override fun onAnswered(challenge: Challenge, userAnswer: UserAnswer) {
        // Input stays disabled from the moment an answer is given until the next entry enables it.
        userInputView.isEnabled = false
    }

    override fun indexViewUpdateIndex(challenge: Challenge) {
        // Index 0 shows q1 and index 9 shows q10. Index 10 or higher leaves the current image
        // unchanged.
        if (challenge.status.index < 10) {
            indexView.setImageResource(indexImageResIds[challenge.status.index])
        }
    }

    /**
     * Empty: showing a question result does not change the index image.
     */
    override fun indexViewOnShowQuestionResult(challengeService: ChallengeService, userAnswer: UserAnswer) {
    }

    /**
     * This holder serves as its own index view.
     */
    override val asIndexView: QuestionIndexViewInterface get() = this

    /**
     * This holder supplies no preview bitmap.
     */
    override fun getPreviewBitmap(): Bitmap? = null

    /**
     * Always false for the shooter challenge.
     */
    fun canRetry(): Boolean = false
    companion object {
        /**
         * Ten images in question order; position i is shown for status index i.
         */
        private val indexImageResIds = intArrayOf(
            R.drawable.qk_shooter_challenge_q1,
            R.drawable.qk_shooter_challenge_q2,
            R.drawable.qk_shooter_challenge_q3,
            R.drawable.qk_shooter_challenge_q4,
            R.drawable.qk_shooter_challenge_q5,
            R.drawable.qk_shooter_challenge_q6,
            R.drawable.qk_shooter_challenge_q7,
            R.drawable.qk_shooter_challenge_q8,
            R.drawable.qk_shooter_challenge_q9,
            R.drawable.qk_shooter_challenge_q10
        )
    }
}
