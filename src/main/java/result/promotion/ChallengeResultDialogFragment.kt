/*
 * A base full-screen dialog for challenge results that attaches only to a BaseChallengeActivity
 * and fills its layout from an arguments bundle built by setupArguments. While the view exists,
 * the activity's banner ad view is moved into the dialog's ad container, and it is taken out again
 * in onDestroyView. On detach the external collaborator is told the dialog is going away and the
 * activity reference is dropped. Window styling runs in onStart, once the dialog and its window
 * exist.
 */
package result.promotion

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.QuizApplication
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.view.challenge.html_mc.PlaySoundButtonFactory
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

abstract class ChallengeResultDialogFragment : DialogFragment() {
    /**
     * Set in onAttach and cleared in onDetach, so it is null outside that span and every use goes
     * through a null check.
     */
    private var activity: BaseChallengeActivity? = null

    /**
     * Kept in a field so the animation listener can make the image visible when the animation
     * starts.
     */
    private var imageView: ImageView? = null

    /**
     * onCreateView casts the inflated root to LinearLayout, so an overriding layout must have a
     * LinearLayout root or the cast throws.
     */
    open val layoutResId: Int = R.layout.qk_challenge_result_interstitial

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Any other host is rejected because the challenge and the ad view are read from this
        // activity type.
        if (context is BaseChallengeActivity) {
            this.activity = context
        } else {
            throw IllegalArgumentException("ChallengeResutは、challengeActiivty のみにAttachできます")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(
            requireActivity(),
            R.style.qk_challenge_result_interstitial,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(
            layoutResId,
            container,
            false,
        ) as LinearLayout
    }

    override fun onDestroyView() {
        // An ad view can have only one parent, so it is detached here and can be added to the next
        // dialog's container.
        activity?.adView?.also {
            ((it.parent as? ViewGroup))?.removeView(it)
        }
        super.onDestroyView()
    }

    override fun onDetach() {
        activity?.also { activity ->

            val challenge2 = activity.challenge

            // The collaborator gets the challenge before the reference is cleared; after this the
            // fragment holds no activity.
            QuizApplication.shared.externalCollaborator.onChallengeResultInerstitialDestory(
                activity,
                challenge2,
            )
            this@ChallengeResultDialogFragment.activity = null
        }

        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        applyDialogWindowStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments

        bindResultViews(view, args)

        // When the ad spot is disabled the container is GONE and no ad view is touched.
        val challengeResultBannerAdSpot = AppState.adManager.challengeResultBannerAdSpot

        view.findViewById<LinearLayout>(R.id.qk_challenge_result_interstitial_ad)
            .also { viewGroup ->
                viewGroup.visibility = if (challengeResultBannerAdSpot.adEnabled) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                if (challengeResultBannerAdSpot.adEnabled) {
                    // The activity's existing ad view is reused; only when it has none is one
                    // created and loaded for this activity.
                    var adView = (activity?.adView)
                    if (adView == null) {
                        activity?.also {
                            adView = challengeResultBannerAdSpot.createAdView(it)
                            adView?.load(it)
                        }
                    }
                    adView?.also {
                        ((it.parent as? ViewGroup))?.removeView(it)
                        viewGroup.addView(
                            it,
                            LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                            ),
                        )
                    }

                    viewGroup.setBackgroundResource(
                        challengeResultBannerAdSpot
                            .adNetwork
                            .frameBackgroundDrawableResID(),
                    )
                }
            }

        view.findViewById<View>(R.id.qk_challenge_result_interstitial_close)
            .also { imageView ->
                imageView.setOnClickListener {
                    // The close button passes the current dialog to onDismiss, and does nothing if
                    // there is no dialog.
                    dialog?.also { dialog ->
                        onDismiss(dialog)
                    }
                }
            }
    }

    private fun applyDialogWindowStyle() {
        // Touches outside do not cancel the dialog; a dim amount of 1.0 fully darkens what lies
        // behind it, and assigning flags replaces any earlier flags with FLAG_DIM_BEHIND alone.
        dialog?.setCanceledOnTouchOutside(false)

        dialog?.window?.also {
            val params = it.getAttributes()
            params.dimAmount = 1.0f
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
            it.setAttributes(params)
        }
    }

    /**
     * 結果画像を拡大状態から縮小するアニメーションで表示する
     */
    protected fun bindResultImage(view: View, args: Bundle?) {
        // Missing arguments and a missing key both leave 0, which hides the image view with GONE.
        var resID = 0
        args?.also {
            resID = it.getInt("resultImageResID", 0)
        }
        imageView = view.findViewById(R.id.qk_challenge_result_interstitial_challenge_result_image)
        if (resID != 0) {
            imageView?.apply {
                setImageResource(resID)
            }
            // The image stays invisible through the 1000 ms start delay, then shrinks from 6x to
            // 1x over 500 ms, easing out with a deceleration factor of 3.
            imageView?.visibility = View.INVISIBLE
            val animatorSet = ObjectAnimator.ofPropertyValuesHolder(
                imageView,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 6f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 6f, 1f),
            ).also {
                it.setDuration(500)
                it.setStartDelay(1000)
                it.setInterpolator(DecelerateInterpolator(3f))
                it.start()
            }
            animatorSet.addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {
                        GR.i().oggSoundPlayer.play(R.raw.qk_challenge_result_image_move)
                        // The sound plays and the image appears together when the animation
                        // begins.
                        imageView?.visibility = View.VISIBLE
                    }

                    override fun onAnimationEnd(animator: Animator) {
                    }

                    override fun onAnimationCancel(animator: Animator) {
                    }

                    override fun onAnimationRepeat(animator: Animator) {
                    }
                },
            )
        } else {
            imageView?.visibility = View.GONE
        }
    }

    open fun bindResultViews(view: View, args: Bundle?) {
        bindResultImage(view, args)
        // The score text is set only when the bundle has a score string; otherwise the layout's
        // own text stays.
        val score = args?.getString("scoreHTML")
        if (score != null) {
            val textView =
                view.findViewById<TextView>(R.id.qk_challenge_result_interstitial_challenge_result_score)
            textView.text = PlaySoundButtonFactory.format(score)
        }

        // The sub-score is shown only when the key exists and its string is non-empty; otherwise
        // the view keeps the visibility set in the layout.
        view.findViewById<android.widget.TextView>(R.id.qk_challenge_result_interstitial_challenge_result_time)
            .also { textView ->
                args?.also { args ->
                    if (args.containsKey("subScoreHTML")) {
                        args.getString("subScoreHTML")?.also { subScoreHTML ->
                            if (0 < subScoreHTML.length) {
                                textView.text = PlaySoundButtonFactory.format(subScoreHTML)
                                textView.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }
    }

    companion object {

        /**
         * Fills the bundle with the keys that bindResultImage and bindResultViews read;
         * f.arguments is assigned only when the challenge has a result, so without one the
         * fragment keeps whatever arguments it had.
         */
        fun setupArguments(
            f: DialogFragment,
            challengeActivity: BaseChallengeActivity,
        ) {
            Bundle().apply {
                challengeActivity.challengeService.also { service ->
                    service.challenge.result?.also { result ->
                        putInt("resultImageResID", service.challengeResultImageResID)
                        putString("scoreHTML", service.getScoreHTML(challengeActivity))
                        if (service.hasSubScore()) {
                            putString("subScoreHTML", service.getSubScoreHTML(challengeActivity))
                        }
                        putBoolean("isClear", result.isClear)
                        putInt("level", result.level)
                        val userAnswers = service.challenge.userAnswers
                        // One entry per user answer in answer order, so three answers give a
                        // three-element array of answer kind values.
                        val answerKinds = IntArray(userAnswers.size)
                        userAnswers.forEachIndexed { index, userAnswer ->
                            answerKinds[index] = userAnswer.answerKind.intValue
                        }
                        putIntArray("answerKinds", answerKinds)
                        f.arguments = this
                    }
                }
            }
        }
    }
}
