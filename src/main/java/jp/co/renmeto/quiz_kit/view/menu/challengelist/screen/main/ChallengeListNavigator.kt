/*
 * Turns each ChallengeListScreenState destination passed to onStateChanged into an Android side
 * effect, such as starting an activity, showing a dialog or pressing back. onStateChanged matches
 * the destination's type and hands its data to one private method per case. Methods that need an
 * Activity cast the stored context and do nothing when the cast fails. Several of them need a
 * ChallengeListBaseActivity for its back dispatcher, fragment manager or clickLocker. The bookmark
 * quiz challenge is posted to the main looper and starts 500 ms later.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.main

import intents.QuizCategoryIntentReader
import intents.QuizIntentReader
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import app.lifecycle.AwardCertificateDialog
import app.lifecycle.QuizLauncher
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.AppInfoGateway
import jp.co.renmeto.quiz_kit.model.infrastructure.gateway.AppInfoGatewayImpl
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.service.common.AppType
import jp.co.renmeto.quiz_kit.view.common.activity.SettingsActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.activity.ChallengeListBaseActivity
import jp.co.renmeto.quiz_kit.view.menu.challengelist.dialog.BillingProductDialogFragment
import jp.co.renmeto.quiz_kit.view.question.activity.QuizChallengeActivity
import jp.co.renmeto.quiz_kit.view.study.builder.StudyContentManager
import jp.co.renmeto.quiz_kit.view.survival.SurvivalChallengeActivity
import jp.co.renmeto.quiz_kit.view.survival.SurvivalRankingActivity
import jp.co.valmera.quiz_kit.question_player.activity.QuestionPlayerAction

class ChallengeListNavigator(
    private val context: Context,
    private val appType: AppType = AppState.app.appType,
    private val appInfo: AppInfoGateway = AppInfoGatewayImpl.shared,
) : ChallengeListScreenCallback {

    /**
     * Goes back through the activity's OnBackPressedDispatcher, so any registered back callbacks
     * run first. Nothing happens when the context is not a ChallengeListBaseActivity.
     */
    private fun goBack() {
        (context as? ChallengeListBaseActivity)?.onBackPressedDispatcher?.onBackPressed()
    }

    /**
     * The certificate is shown only when the context is a ChallengeListBaseActivity and the
     * category has a certificate. The activity's clickLocker is passed along with three fixed
     * flags.
     */
    private fun openAwardCertificate(category: QuizCategory) {
        (context as? ChallengeListBaseActivity)?.let { activity ->
            category.awardCertifiacate?.let { certificate ->
                AwardCertificateDialog.showCertificateWithLocker(
                    activity,
                    certificate,
                    false,
                    true,
                    false,
                    activity.clickLocker
                )
            }
        }
    }

    /**
     * The intent is built inside the posted runnable. As a result, the quiz is created from the
     * category's bookmarks 500 ms later on the main thread, not at the moment the state arrives.
     */
    private fun startQuizChallengeDelayed(category: QuizCategory) {
        Handler(Looper.getMainLooper()).postDelayed({
            val intent = QuizIntentReader.putQuiz(
                Intent(context, QuizChallengeActivity::class.java),
                category.bookmarks.createQuiz(context)
            )
            context.startActivity(intent)
        }, 500)
    }

    private fun openQuiz(quiz: Quiz) {
        QuizLauncher.launchQuizChallengeDelayed(context, quiz)
    }

    /**
     * Settings can open only from an Activity context; any other context is ignored.
     */
    private fun openSettings() {
        (context as? Activity)?.let {
            SettingsActivity.start(it)
        }
    }

    private fun launchQuestionPlayer(category: QuizCategory) {
        QuestionPlayerAction.execute(context, category)
    }

    /**
     * The dialog is shown first, then the activity's clickLocker is locked; nothing in this class
     * releases the lock.
     */
    private fun showBillingProductDialog(productType: BillingProductType) {
        (context as? ChallengeListBaseActivity)?.let { activity ->
            BillingProductDialogFragment(productType, activity)
                .show(activity.supportFragmentManager, "billingProductDialog")
            activity.clickLocker.lock()
        }
    }

    /**
     * Delegates to the manager carried in the state, and is skipped when the context is not an
     * Activity.
     */
    private fun openStudyContent(manager: StudyContentManager, category: QuizCategory) {
        (context as? Activity)?.let { activity ->
            manager.openStudyContent(category, activity)
        }
    }

    /**
     * Reuses openQuiz with the category's special quiz, so both kinds of quiz take the same launch
     * path.
     */
    private fun openSpecialQuiz(category: QuizCategory) {
        openQuiz(category.quizzes.specialQuiz)
    }

    private fun openSurvivalChallenge(category: QuizCategory) {
        // apply writes the category into the intent before startActivity runs, so the survival
        // activity receives it.
        Intent(context, SurvivalChallengeActivity::class.java).apply {
            QuizCategoryIntentReader.putQuizCategory(this, category)
            context.startActivity(this)
        }
    }

    private fun openSurvivalRanking(category: QuizCategory) {
        // Uses the same pattern as the survival challenge, but targets the ranking activity.
        Intent(context, SurvivalRankingActivity::class.java).apply {
            QuizCategoryIntentReader.putQuizCategory(this, category)
            context.startActivity(this)
        }
    }

    /**
     * This is the single entry point from the screen. Each state subtype is mapped to one handler
     * here, and its payload is unpacked here too.
     */
    override fun onStateChanged(destination: ChallengeListScreenState) {
        when (destination) {
            is ChallengeListScreenState.GoBack -> goBack()
            is ChallengeListScreenState.OpenStudyContent -> openStudyContent(destination.manager, destination.category)
            is ChallengeListScreenState.OpenQuiz -> openQuiz(destination.quiz)
            is ChallengeListScreenState.ShowBillingProductDialog -> showBillingProductDialog(destination.productType)
            is ChallengeListScreenState.OpenSettings -> openSettings()
            is ChallengeListScreenState.LaunchQuestionPlayer -> launchQuestionPlayer(destination.category)
            is ChallengeListScreenState.OpenAwardCertificate -> openAwardCertificate(destination.category)
            is ChallengeListScreenState.OpenSpecialQuiz -> openSpecialQuiz(destination.category)
            is ChallengeListScreenState.OpenSurvivalChallenge -> openSurvivalChallenge(destination.category)
            is ChallengeListScreenState.OpenSurvivalRanking -> openSurvivalRanking(destination.category)
            is ChallengeListScreenState.StartQuizChallengeDelayed -> startQuizChallengeDelayed(destination.category)
        }
    }
}
