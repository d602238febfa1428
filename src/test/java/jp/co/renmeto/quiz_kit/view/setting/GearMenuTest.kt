/*
 * Drives the study screen's gear menu and the settings screen it opens, all under Robolectric.
 * Helpers open the gear from the toolbar, find a Compose dialog item by its text and invoke its
 * click action directly, and then read the intent the activity started. Other helpers confirm
 * alert dialogs, read their message, and walk the preference tree by title to click entries or
 * pick list choices. Every step idles the main looper so posted work runs before the next
 * assertion. study() drains intents fired during startup, so each nextStartedActivity read sees
 * only what the last tap started.
 */
package jp.co.renmeto.quiz_kit.view.setting

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceCategory
import app.inquiry.QuestionInquiry
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.FeatureSwitches
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.composeNodes
import jp.co.renmeto.quiz_kit.composeTexts
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixStatus
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import jp.co.renmeto.quiz_kit.model.study.TegakiRecognitionLatency
import jp.co.renmeto.quiz_kit.model.study.TegakiRecognitionLevel
import jp.co.renmeto.quiz_kit.view.common.activity.SettingsActivity
import jp.co.renmeto.quiz_kit.view.common.activity.TextActivity
import jp.co.renmeto.quiz_kit.view.menu.courselist.DrillStudyAppActivity
import jp.co.renmeto.quiz_kit.view.setting.billing.BillingScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The gear menu of the study screen and the settings it opens. */
@RunWith(RobolectricTestRunner::class)
class GearMenuTest {
    /**
     * Runs every task already queued on the main looper; the helpers call this after each click so
     * dialogs and started intents exist before they are read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The key the sound setting is stored under in the default shared preferences; reads of it
     * default to true.
     */
    private val soundKey = "jp.co.renmeto.quiz_kit.model.common.GR.isSoundOn"

    /**
     * Keeps taking started intents until none are left, so intents fired while the study screen
     * starts are not mistaken for ones the gear started later.
     */
    private fun study() = Robolectric.buildActivity(DrillStudyAppActivity::class.java).setup().get().also {
        idle()
        while (shadowOf(it).nextStartedActivity != null) continue
    }

    /** Opens the gear from the toolbar and taps its item reading [item]; returns the intent the app started, if any. */
    private fun gear(activity: Activity, item: String): Intent? {
        // The gear is the first ImageButton among the toolbar's direct children. Its menu is a
        // Compose dialog, so the item is found among the semantics nodes of the latest dialog's
        // window, and its OnClick action is invoked rather than dispatching a touch.
        val toolbar = activity.findViewById<ViewGroup>(R.id.qk_toolbar)
        (0 until toolbar.childCount).map(toolbar::getChildAt).first { it is ImageButton }.performClick()
        idle()
        composeNodes(ShadowDialog.getLatestDialog().window!!.decorView)
            .first { SemanticsActions.OnClick in it.config && item in composeTexts(it) }
            .config[SemanticsActions.OnClick].action!!()
        idle()
        // Null when the item only shows a dialog, as trademark and about do.
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Reads the message text of the latest platform AlertDialog.
     */
    private fun alertMessage() = ShadowAlertDialog.getLatestAlertDialog()
        .findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * Presses the positive button of the latest alert, then returns whatever activity that
     * started, or null.
     */
    private fun confirm(activity: Activity): Intent? {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Depth-first search in preference order. A category whose title matches is skipped and
     * searched inside instead, so only a leaf preference or a non-category group is returned; null
     * when nothing matches.
     */
    private fun find(group: PreferenceGroup, title: String): Preference? =
        (0 until group.preferenceCount).map(group::getPreference).firstNotNullOfOrNull {
            if (it.title?.toString() == title && it !is PreferenceCategory) it
            else (it as? PreferenceGroup)?.let { child -> find(child, title) }
        }

    /**
     * The Settings gear item must start SettingsActivity, and that activity is then built from the
     * very intent the gear produced, so its extras reach it.
     */
    private fun settings(study: Activity): Pair<SettingsActivity, AppSettingsFragment> {
        val intent = gear(study, "Settings")!!
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        idle()
        return activity to activity.supportFragmentManager.findFragmentById(R.id.qk_settings_container) as AppSettingsFragment
    }

    private fun click(fragment: AppSettingsFragment, title: String) {
        find(fragment.preferenceScreen, title)!!.performClick()
        idle()
    }

    /** Picks [entry] in the list that the preference titled [title] opens; returns that preference. */
    private fun choose(fragment: AppSettingsFragment, title: String, entry: String): Preference {
        // The preference's list dialog is read as an appcompat AlertDialog. The row whose adapter
        // item text equals entry is clicked with a null view, and the preference is looked up
        // again so its updated summary can be checked; an entry that matches no row throws.
        click(fragment, title)
        val list = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == entry }
        list.performItemClick(null, index, index.toLong())
        idle()
        return find(fragment.preferenceScreen, title)!!
    }

    @Test
    fun gearItemsOpenTheirScreensAndIntents() {
        val activity = study()

        // The billing item must start BillingScreenActivity.
        assertEquals(BillingScreenActivity::class.java.name, gear(activity, "学習集中プラン・本気で勉強プラン")!!.component!!.className)
        // The FAQ URL carries the app's bundle ID as its app_id query value.
        assertEquals(Uri.parse("https://www.example.com/quiz_kit/faq.html?app_id=${AppState.app.bundleID}"), gear(activity, "FAQ")!!.data)

        // The recommend item starts a chooser, and the ACTION_SEND intent with the share text sits
        // in its EXTRA_INTENT.
        val share = gear(activity, "Recommend to friends")!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("I am studying with"))

        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(market, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.android.vending"; name = "Store" } })
        assertEquals(market.data, gear(activity, "Cheer with review")!!.data)

        gear(activity, activity.getString(R.string.qk_trademark_title))
        assertEquals(activity.getString(R.string.qk_trademark_text), alertMessage())

        gear(activity, "About this app")
        assertEquals(activity.getString(R.string.qk_feature_about_this_app_text), alertMessage())

        // Inquiry first asks for confirmation. The positive button starts a chooser whose inner
        // ACTION_SENDTO intent has exactly one recipient.
        gear(activity, "Inquiry")
        val mail = confirm(activity)!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("support@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
    }

    @Test
    fun inquiryMailCarriesTheQuestionPath() {
        val activity = study()
        val question = AppState.model.quizCategories.first().questions.loadedQuestions.first()

        // The inquiry for a single question goes through the same confirmation, and the mail body
        // must name the question ID, its subject > category path and a [Question] section.
        QuestionInquiry.showQuestionInquiry(activity, question)
        val body = confirm(activity)!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!

        assertTrue(body, body.contains("QuestionID:${question.id}"))
        assertTrue(body, body.contains("QuetionPath:${question.quizCategory.subject.name} > ${question.quizCategory.name}"))
        assertTrue(body, body.contains("[Question]\ndescription:"))
    }

    @Test
    fun settingsResetRecordsAndSwitchSoundOff() {
        val study = study()
        val category = AppState.model.quizCategories.first()
        // Every loaded question of the first category is marked cleared and saved, so the subject
        // reset later has something to undo.
        category.questions.loadedQuestions.forEach { it.isCleared = true }
        AppState.model.saveQuiz()
        val (activity, fragment) = settings(study)

        // Clicking Sound flips both the in-memory GR value and the stored preference.
        val on = GR.i().isSoundOn
        click(fragment, "Sound")
        assertEquals(!on, GR.i().isSoundOn)
        assertEquals(!on, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(soundKey, true))

        val subject = category.subject
        // The reset item's title is formatted with the subject's fullName, while the confirmation
        // message uses its name in the variant that mentions bookmarks.
        click(fragment, activity.getString(R.string.qk_settings_reset_study_object, subject.fullName))
        assertEquals(activity.getString(R.string.qk_settings_reset_study_object_message_with_bookmarks, subject.name), alertMessage())
        confirm(activity)
        assertEquals(0, category.questions.loadedQuestions.count { it.isCleared })

        // License opens TextActivity, and the text extra must contain the Apache License.
        click(fragment, "License")
        val license = shadowOf(activity).nextStartedActivity
        assertEquals(TextActivity::class.java.name, license.component!!.className)
        assertTrue(license.getStringExtra("jp.co.renmeto.quiz_kit.text")!!.contains("Apache License"))

        click(fragment, "Privacy policy")
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    @Config(shadows = [FeatureSwitches::class])
    fun tegakiChoicesAreStoredAndShownAndTheEvlatixResetClearsTheSortedCards() {
        // The FeatureSwitches shadow turns on the tegaki resource flag for this test, so the
        // tegaki settings appear when the settings screen is built.
        FeatureSwitches.on = setOf(R.bool.qk_feature_tegaki_enabled)
        val study = study()
        val cards = AppState.evlatixModel.items
        cards.take(2).forEach { it.status = EvlatixStatus.CLEARED }
        AppState.evlatixModel.save()
        val (activity, fragment) = settings(study)

        val high = activity.getString(R.string.qk_settings_tegaki_recognition_level_high)
        // The chosen level must be readable through currentValue and must also become the
        // preference's summary; the latency choice that follows is checked the same way.
        val level = choose(fragment, activity.getString(R.string.qk_settings_tegaki_recognition_level), high)
        assertEquals(TegakiRecognitionLevel.HIGH, TegakiRecognitionLevel.currentValue(activity))
        assertEquals(high, level.summary)
        val twoSeconds = TegakiRecognitionLatency.Latency2000.getName(activity)
        val latency = choose(fragment, activity.getString(R.string.qk_settings_tegaki_recognition_latency), twoSeconds)
        assertEquals(TegakiRecognitionLatency.Latency2000, TegakiRecognitionLatency.currentValue(activity))
        assertEquals(twoSeconds, latency.summary)

        assertEquals(2, UserDataRepositoryImpl.shared.loadEvlatixData().count { it.status == EvlatixStatus.CLEARED })
        // After confirmation, both the in-memory cards and the reloaded stored data must be back
        // to UNCHALLENGED.
        click(fragment, "暗記カードのリセット")
        confirm(activity)
        assertEquals("暗記カードの振り分け状態をリセットしました", alertMessage())
        assertTrue(cards.all { it.status == EvlatixStatus.UNCHALLENGED })
        assertTrue(UserDataRepositoryImpl.shared.loadEvlatixData().all { it.status == EvlatixStatus.UNCHALLENGED })
    }
}
