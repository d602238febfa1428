/*
 * Turns each action from the result screen into navigation, ads, an inquiry, a store page or a
 * deep link. onStateChanged hands every ResultAction to one private helper, and most helpers act
 * only when the context is a BaseChallengeActivity (or at least an Activity), silently doing
 * nothing otherwise. Next and Retry stop sounds and save progress first, then either show a wall
 * ad, whose callback object resumes the flow, or continue at once. onOpen and onClose hide and
 * restore the activity toolbar, so they are meant to be called as a pair.
 */
package jp.co.renmeto.quiz_kit.view.result.screen.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import app.inquiry.QuestionInquiry
import app.lifecycle.KanjiKakiGalleryLauncher
import app.util.AppLauncher
import jp.co.renmeto.app_kit.ad.AdNetwork
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.entity.AppInStoreType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.AppInfoGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.AppInfoGatewayImpl
import jp.co.renmeto.quiz_kit.model.question.Question
import jp.co.renmeto.quiz_kit.model.question.QuestionType
import jp.co.renmeto.quiz_kit.model.usecase.DeepLinkUseCase
import jp.co.renmeto.quiz_kit.model.usecase.DeepLinkUseCaseImpl
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCase
import jp.co.renmeto.quiz_kit.model.usecase.WritingScoringUseCaseImpl
import jp.co.renmeto.quiz_kit.service.common.ActionWithWallAd
import jp.co.renmeto.quiz_kit.service.common.AppType
import jp.co.renmeto.quiz_kit.service.common.ChallengeService
import jp.co.renmeto.quiz_kit.view.question.activity.BaseChallengeActivity

/**
 * Every collaborator except the context defaults to a shared instance, so callers normally pass
 * only the context while tests can inject replacements.
 */
class ResultNavigatorImpl(
    private val context: Context,
    private val appType: AppType = AppState.app.appType,
    private val appInfoGateway: AppInfoGateway = AppInfoGatewayImpl.shared,
    private val deepLinkUseCase: DeepLinkUseCase = DeepLinkUseCaseImpl.shared,
    private val applicationService: QuestionInquiry = QuestionInquiry,
    private val writingScoringUseCase: WritingScoringUseCase = WritingScoringUseCaseImpl.shared
) : jp.co.renmeto.quiz_kit.view.result.screen.main.ResultScreenCallback {
    override fun onStateChanged(destination: ResultAction) {
        when (destination) {
            is ResultAction.Back -> {
                dispatchBackPress()
            }
            is ResultAction.Inquiry -> {
                sendWritingInquiry(destination.challenge)
            }
            is ResultAction.Store -> {
                openAppInStore()
            }
            is ResultAction.Next -> {
                showNextWithAd()
            }
            is ResultAction.Retry -> {
                showRetryWithAd()
            }
            is ResultAction.Top -> {
                returnToStudy()
            }
            is ResultAction.Gallery -> {
                showQuestionDialog(destination.challenge, destination.question)
            }
            is ResultAction.Deeplink -> {
                openDeepLinkOrFallback(destination.question, destination.failed)
            }
        }
    }

    /**
     * The toolbar is hidden while the result screen is open and shown again by onClose.
     */
    override fun onOpen() {
        (context as? BaseChallengeActivity)?.toolbar?.visibility = View.GONE
    }

    override fun onClose() {
        (context as? BaseChallengeActivity)?.toolbar?.visibility = View.VISIBLE
    }

    private fun dispatchBackPress() {
        (context as? BaseChallengeActivity)?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * The inquiry uses the challenge's current question, not a question carried by the action, and
     * is sent only for writing questions; any other type does nothing.
     */
    private fun sendWritingInquiry(challengeService: ChallengeService) {
        (context as? BaseChallengeActivity)?.let { activity ->
            val question = challengeService.challenge.currentQuestion
            if (question.questionType === QuestionType.WRITING) {
                applicationService.showInquiryWithContent(
                    activity,
                    question,
                    writingScoringUseCase.makeInquiryString()
                )
            }
        }
    }

    /**
     * The fallback runs when the store type is neither of the two handled kinds (intent stays
     * null) or when no installed app can handle the built intent; it may itself be null, in which
     * case nothing happens.
     */
    private fun openDeepLinkOrFallback(question: Question, fallback: (() -> Unit)?) {
        val intent = when (deepLinkUseCase.getAppInStoreType()) {
            AppInStoreType.KANJIKENSAKUPLUS -> {
                deepLinkUseCase.deepLinkKanjiKensaku(question)
            }
            AppInStoreType.DICTIONARYEIWA -> {
                deepLinkUseCase.deepLinkEiwa(question.description)
            }
            else -> {
                null
            }
        }
        // resolveActivity on a null intent yields null, so this single check covers both a missing
        // intent and an unresolvable one.
        if (intent?.resolveActivity(context.packageManager) != null) {
            // The flag is set only on the path that actually leaves for the external app.
            AdNetwork.passingAppOpenAd = true
            context.startActivity(intent)
        } else {
            fallback?.invoke()
        }
    }

    private fun showQuestionDialog(service: ChallengeService, question: Question) {
        (context as? Activity)?.let { activity ->
            val launcher = KanjiKakiGalleryLauncher(service, question)
            launcher.launchGallery(activity)
        }
    }

    private fun showNextWithAd() {
        (context as? BaseChallengeActivity)?.let { activity ->
            GR.i().stopSounds()
            // Progress is saved before branching, so it is stored whether the ad path or the
            // direct path follows.
            activity.saveChallengeProgress()
            if (activity.nextWallActionExecutor.hasAd()) {
                // NextAdAction later calls nextChallenge, with true after an ad opened and false
                // when no ad is shown.
                activity.nextWallActionExecutor.showAdWithAction(NextAdAction(activity))
            } else {
                activity.nextChallenge(false)
            }
        }
    }

    private fun showRetryWithAd() {
        (context as? BaseChallengeActivity)?.let { activity ->
            GR.i().stopSounds()
            activity.saveChallengeProgress()
            // Both conditions must hold: the challenge must allow a retry ad and the executor must
            // have one ready; otherwise the retry starts immediately with false.
            if (activity.challengeService.hasRetryAd() && activity.retryWallActionExecutor.hasAd()) {
                activity.retryWallActionExecutor.showAdWithAction(RetryAdAction(activity))
            } else {
                activity.retryChallenge(false)
            }
        }
    }

    private fun openAppInStore() {
        // A null store type means no listing is opened.
        deepLinkUseCase.getAppInStoreType()?.let {
            AppLauncher.openPlayStoreListing(context, it.bundleId)
        }
    }

    /**
     * The current activity is finished after starting the study screen, so Back does not return to
     * this result.
     */
    private fun returnToStudy() {
        context.startActivity(Intent(context, appType.studyActivityClass()))
        (context as? Activity)?.finish()
    }

    /**
     * Callback handed to the next-wall ad executor; it resumes the challenge with
     * nextChallenge(true) 200 ms after the ad opens, posted to the main looper, or with
     * nextChallenge(false) when no ad is available.
     */
    private class NextAdAction(private val activity: BaseChallengeActivity) : ActionWithWallAd.AdEventAction {

        override fun onAdOpened() {
            // Continue shortly after the ad has opened
            Handler(Looper.getMainLooper()).postDelayed({
                enableNextButton(activity)
            }, 200)
        }

        override fun onNoAdAction() {
            activity.nextChallenge(false)
        }

        companion object {
            private fun enableNextButton(activity: BaseChallengeActivity) {
                activity.nextChallenge(true)
            }
        }
    }

    /**
     * Same pattern as NextAdAction for retries: retryChallenge(true) 200 ms after the ad opens,
     * retryChallenge(false) when there is no ad.
     */
    private class RetryAdAction(private val activity: BaseChallengeActivity) : ActionWithWallAd.AdEventAction {

        override fun onAdOpened() {
            // Continue shortly after the ad has opened
            Handler(Looper.getMainLooper()).postDelayed({
                enableRetryButton(activity)
            }, 200)
        }

        override fun onNoAdAction() {
            activity.retryChallenge(false)
        }

        companion object {
            private fun enableRetryButton(activity: BaseChallengeActivity) {
                activity.retryChallenge(true)
            }
        }
    }
}
