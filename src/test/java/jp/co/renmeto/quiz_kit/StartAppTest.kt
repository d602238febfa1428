package jp.co.renmeto.quiz_kit

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.res.Resources
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.semantics.SemanticsActions
import androidx.preference.PreferenceManager
import java.time.Duration
import jp.co.renmeto.quiz_kit.ad.AppHouseAd
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.evlatix.EvlatixStatus
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.UserDataRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TestName
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowResources
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Start harness: Android's part only. Robolectric creates the Application named in the manifest; the
 * harness starts the manifest's launcher activity and then every activity the app starts by itself,
 * printing each screen's texts and saving it as target/screens/<test>/NN_Activity.png.
 * The first test taps down the menus to a challenge list; `-Dtaps="A|B"` then taps on, one screen after another.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    @get:Rule
    val test = TestName()

    @get:Rule
    val android = AndroidStart()
    private var screens = 0
    private var dialog: Dialog? = null

    private fun launcherIntent(): Intent {
        val app: Application = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() throws if the manifest declares no launcher activity.
        val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        // Made explicit so start() can load the activity class from its component.
        return main.setClassName(info.packageName, info.name)
    }

    /**
     * Keyed by activity so that cover() can drive its lifecycle. An entry is removed once covered,
     * so no activity is paused twice.
     */
    private val controllers = mutableMapOf<Activity, ActivityController<out Activity>>()

    private fun start(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(type, intent).setup().also { controllers[it.get()] = it }.get()
        // Posted layout work runs before show() prints and saves the screen.
        shadowOf(Looper.getMainLooper()).idle()
        show(activity)
        settle()
        return activity
    }

    /**
     * Follows the activities the app starts from [activity] until one starts none. As on Android, an activity
     * another covers is paused and stopped (destroyed if finishing); another app's screen covers it too.
     */
    private fun routeFrom(activity: Activity): Activity {
        var current = activity
        while (true) {
            // Intents without a component are handled by the system or another app. They are
            // printed but never built.
            val next = generateSequence { shadowOf(current).nextStartedActivity }
                .onEach {
                    if (it.component == null) println("-- system: ${it.action}")
                    // A VIEW intent opens another app's screen, which covers the current one just
                    // as a started activity does.
                    if (it.component == null && it.action == Intent.ACTION_VIEW) cover(current)
                }
                .firstOrNull { it.component != null } ?: return current
            val covered = current
            current = start(next)
            // The covered activity is paused only after the next one has been started and shown.
            cover(covered)
        }
    }

    private fun cover(activity: Activity) {
        // Returns if the activity is absent from the map, meaning it was already covered or never
        // started here.
        val controller = controllers.remove(activity) ?: return
        controller.pause().stop()
        if (activity.isFinishing) controller.destroy()
        settle()
    }

    private fun texts(view: View): List<String> = when {
        // Invisible views, and everything under them, contribute no text.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}: ${texts(root).joinToString(" | ")}")
        // A dialog is printed only while it is showing and only once; `dialog` remembers the last
        // one printed.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !== dialog }?.let {
            dialog = it
            println("   dialog: ${texts(it.window!!.decorView).joinToString(" | ")}")
        }
        // The counter numbers screens across the whole test, so the third screen saved in a test
        // is "<test>/03_<Activity>".
        snap(activity, "${test.methodName}/%02d_%s".format(++screens, activity.javaClass.simpleName))
    }

    private fun tap(activity: Activity, text: String): Activity {
        var view = find(activity.window.decorView, text) ?: error("no \"$text\" on ${activity.javaClass.simpleName}")
        while (!view.hasOnClickListeners()) view = view.parent as View
        println("-- tap \"$text\"")
        view.performClick()
        settle()
        // If the tap started nothing, the same screen is shown again to record what the tap
        // changed. A new screen was already shown by start().
        return routeFrom(activity).also { if (it === activity) show(it) }
    }

    /** A finger drags the node reading [text] to the right and lets go. */
    private fun swipeRight(activity: Activity, text: String) {
        println("-- swipe \"$text\"")
        // Throws if no clickable Compose node reads the text.
        val bounds = composeNodes(activity.window.decorView).first { SemanticsActions.OnClick in it.config && text in composeTexts(it) }.boundsInWindow
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, x: Float) = activity.window.decorView.dispatchTouchEvent(
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, bounds.center.y, 0))
        touch(MotionEvent.ACTION_DOWN, bounds.left + 10)
        for (step in 1..10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            // Ten 16 ms frames, each moving a twelfth of the node's width. For a 240 px wide card
            // the finger moves 20 px per frame and ends 200 px right of where it went down.
            touch(MotionEvent.ACTION_MOVE, bounds.left + 10 + bounds.width * step / 12)
        }
        // Lifts at the last move's position, so the release adds no further distance.
        touch(MotionEvent.ACTION_UP, bounds.left + 10 + bounds.width * 10 / 12)
        settle()
        Thread.sleep(300) // kotlinx delay() off the frame clock waits in real time
        settle()
    }

    @Test
    fun aLaunchAfterALinkToAnotherAppGoesOnToTheFirstMenu() {
        val first = routeFrom(start(launcherIntent()))
        // The first house-ad title actually on screen. The !! fails if a resource entry yields no
        // ad.
        val houseAd = first.resources.getStringArray(R.array.qk_feature_house_ad).map { AppHouseAd.createFrom(first, it)!!.getTitle(true) }
            .first { find(first.window.decorView, it) != null }
        // The house ad opens a VIEW intent, so routeFrom() covers and stops the first screen
        // before the app is launched again.
        tap(first, houseAd)
        val menu = routeFrom(start(launcherIntent()))
        assertEquals("DrillStudyAppActivity", menu.javaClass.simpleName)
    }

    private fun toolbar(activity: Activity): Toolbar = activity.findViewById(R.id.qk_toolbar)

    private fun walkToTheChallengeList(): Activity {
        var activity = routeFrom(start(launcherIntent()))
        for (text in listOf("Basic course", "Words", "Word meanings")) activity = tap(activity, text)
        return activity
    }

    @Test
    @Config(qualifiers = "h2000dp") // the bookmark and test cells come before the quizzes
    fun walksFromTheLauncherThroughTheMenusToAChallengeList() {
        var activity = routeFrom(start(launcherIntent()))
        assertEquals("DrillStudyAppActivity", activity.javaClass.simpleName)
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Basic course", "Advanced course")))

        val soundOn = GR.i().isSoundOn
        toolbar(activity).menu.performIdentifierAction(R.id.qk_menu_sound_onoff, 0)
        assertEquals(!soundOn, GR.i().isSoundOn)
        // The toggle must be saved under this key as well as flipped in memory. The default of
        // true applies only if nothing was saved.
        assertEquals(!soundOn, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("jp.co.renmeto.quiz_kit.model.common.GR.isSoundOn", true))
        // The gear is taken to be the toolbar's first ImageButton child.
        val gear = (0 until toolbar(activity).childCount).map { toolbar(activity).getChildAt(it) }.first { it is ImageButton }
        assertTrue(gear.hasOnClickListeners())

        for (text in listOf("Basic course", "Words", "Word meanings")) activity = tap(activity, text)
        assertEquals("DrillChallengeListActivity", activity.javaClass.simpleName)
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Word meanings", "Animals", "2 questions")))

        // With the property unset, the list is empty after blanks are dropped and nothing more is
        // tapped.
        System.getProperty("taps").orEmpty().split("|").filter { it.isNotBlank() }.forEach {
            activity = tap(activity, it)
        }
    }

    @Test
    @Config(shadows = [FeatureSwitches::class])
    fun theV2ChallengeListOffersItsFeaturesOnTheToolbar() {
        // Turned on before the first screen starts.
        FeatureSwitches.on = setOf(R.bool.qk_feature_challenge_list_ui_v2_enabled)
        val activity = walkToTheChallengeList()
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Animals", "2 questions")))

        toolbar(activity).menu.performIdentifierAction(R.id.item_bookmark, 0)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(activity.getString(R.string.qk_feature_bookmarks_no_bookmarks_message), shadowOf(dialog).message)
    }

    @Test
    @Config(shadows = [FeatureSwitches::class])
    fun withCourseSelectionTheFirstMenuIsTheChosenCourse() {
        FeatureSwitches.on = setOf(R.bool.qk_feature_course_selection_enabled)
        val activity = routeFrom(start(launcherIntent()))
        assertEquals("DrillStudySubjectGroupActivity", activity.javaClass.simpleName)

        val dialog = ShadowDialog.getLatestDialog()
        // Picks the course in the dialog shown when the first screen starts.
        find(dialog.window!!.decorView, "Advanced course")!!.performClick()
        settle()
        // Prints and saves the screen again, as it looks after the choice.
        show(activity)
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Reading", "Words")))
        assertFalse("Grammar" in texts(activity.window.decorView))
        assertEquals("g_advanced", UserDataRepositoryImpl.shared.course)

        // the Evlatix cell opens the sorting screen; a card swiped right there is sorted "OK"
        val sorting = tap(activity, AppState.evlatixModel.name)
        assertEquals("EvlatixSortingActivity", sorting.javaClass.simpleName)
        val card = AppState.evlatixModel.items.first()
        val shown = { activity: Activity -> composeNodes(activity.window.decorView).any { listOf(card.category.name, "no. ${card.number}").all(composeTexts(it)::contains) } }
        assertTrue(shown(sorting))
        swipeRight(sorting, "no. ${card.number}")
        show(sorting)
        assertEquals(EvlatixStatus.CLEARED, card.status)
        settle() // Compose's main dispatcher must not be left waiting on a frame the next test's looper drops
    }
}

/** Turns on the feature bools in [on] (resources otherwise as built). */
@Implements(Resources::class)
class FeatureSwitches : ShadowResources() {
    @RealObject
    private lateinit var real: Resources

    @Implementation
    fun getBoolean(id: Int): Boolean = id in on ||
        Shadow.directlyOn<Boolean, Resources>(real, Resources::class.java, "getBoolean", ClassParameter.from(Int::class.javaPrimitiveType, id))

    companion object {
        // Static and shared across tests in one sandbox. It keeps its value until a test sets it
        // again.
        var on = setOf<Int>()
    }
}
