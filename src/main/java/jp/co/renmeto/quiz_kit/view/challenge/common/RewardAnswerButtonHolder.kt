/*
 * Lets the player get help on a question through the answer button: it either reveals the answer
 * at once or opens a menu of options. The constructor builds labels and click callbacks side by
 * side, and the chosen dialog index picks the matching callback. A rewarded movie ad is created
 * once and kept. Its listener reveals the answer when the ad fails to load or is closed after
 * being watched to the end.
 */
package jp.co.renmeto.quiz_kit.view.challenge.common

import jp.co.renmeto.quiz_kit.view.challenge.common.QuestionContentViewHolder
import android.app.AlertDialog
import android.view.View
import android.widget.ImageButton
import jp.co.renmeto.app_kit.ShareType
import jp.co.renmeto.app_kit.ad.AdListener
import jp.co.renmeto.app_kit.ad.AdService
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR

class RewardAnswerButtonHolder(private val questionContentViewHolder: QuestionContentViewHolder,
                               answerButtonID: Int) {
    private val answerButton: ImageButton
    private var movieReward: AdService? = null
    /**
     * Set by onAdCompleted and cleared by onSetQuestion, so closing the ad early reveals nothing.
     */
    private var adCompleted: Boolean = false

    init {
        answerButton = questionContentViewHolder.rootView.findViewById<View>(answerButtonID) as ImageButton
        val resources = questionContentViewHolder.context.resources
        // Kept index-aligned with callbacks. For example, with no hint and ads enabled, index 0
        // plays the movie, 1 shares and 2 cancels.
        val labels = ArrayList<String>()
        val callbacks = ArrayList<View.OnClickListener>()

        if (questionContentViewHolder.hasHint()) {
            labels.add(resources.getString(R.string.qk_challenge_show_hint))
            callbacks.add(View.OnClickListener {
                questionContentViewHolder.isHintVisible = true
                answerButton.isEnabled = true
            })
        }
        // The ad starts loading here so it may be ready when the option is picked.
        if (AppState.adManager.movieRewardAdSpot.adEnabled) {
            loadMovieReward()
            labels.add(resources.getString(R.string.qk_challenge_answer_hatena_with_movie_reward))
            callbacks.add(View.OnClickListener { movieReward?.show() })
        }
        // When this flag is set, the button reveals the answer directly, and the dialog below is
        // attached only when the flag is false.
        if (resources.getBoolean(R.bool.qk_challenge_show_answer_enabled)) {
            answerButton.setOnClickListener { _ ->
                questionContentViewHolder.isAnswerVisible = true
                answerButton.setEnabled(false)
            }
        }
        labels.add(resources.getString(R.string.qk_challenge_answer_hatena_on_others))
        callbacks.add(View.OnClickListener {
            questionContentViewHolder.share(ShareType.Others)
        })
        labels.add(resources.getString(R.string.qk_cancel))
        // The no-op keeps the indexes aligned, since the dialog closes on any choice.
        callbacks.add(View.OnClickListener { })
        if (!resources.getBoolean(R.bool.qk_challenge_show_answer_enabled)) answerButton.setOnClickListener { _ ->
            GR.i().oggSoundPlayer.play(R.raw.qk_app_button)
            AlertDialog.Builder(questionContentViewHolder.context)
                .setItems(labels.toTypedArray<CharSequence>()) { _, i ->
                    loadMovieReward()
                    callbacks.get(i).onClick(null)
                }
                .show()
        }
    }

    private fun loadMovieReward() {
        if (movieReward == null) {
            if (AppState.adManager.movieRewardAdSpot.adEnabled) {
                val service = AppState.adManager.movieRewardAdSpot
                    .createAdService(questionContentViewHolder.challengeActivity)
                service.load(questionContentViewHolder.challengeActivity)
                service.adListener = object : AdListener {
                    override fun onAdLoaded() {}
                    // The answer is shown even when no ad can be loaded.
                    override fun onAdFailedToLoad(errorCode: Int, errorDescription: String) {
                        questionContentViewHolder.isAnswerVisible = true
                        answerButton.isEnabled = false
                    }

                    override fun onAdClosed() {
                        if (adCompleted) {
                            questionContentViewHolder.isAnswerVisible = true
                            answerButton.isEnabled = false
                        }
                    }

                    override fun onAdClicked() {}
                    override fun onAdCompleted() {
                        adCompleted = true
                    }

                    override fun onAdLeftApplication() {}
                }
                movieReward = service
            }
        }
    }

    /**
     * Re-enables the button for a new question and stops an earlier ad completion from carrying
     * over.
     */
    fun onSetQuestion() {
        answerButton.isEnabled = true
        adCompleted = false
    }
}
