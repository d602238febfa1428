package jp.co.renmeto.quiz_kit

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Start harness: Android's part only. Robolectric creates the Application named in the manifest; the
 * harness starts the manifest's launcher activity and then every activity the app starts by itself,
 * printing each screen's texts and saving it as target/screens/NN_Activity.png.
 * `-Dtaps="Basic course|Words|Word meanings"` taps the views with those texts, one screen after another.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {
    private var screens = 0

    private fun launcherIntent(): Intent {
        val app: Application = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        return main.setClassName(info.packageName, info.name)
    }

    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun start(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        show(activity)
        settle()
        return activity
    }

    /** Follows the activities the app starts from [activity] until one starts none. */
    private fun routeFrom(activity: Activity): Activity {
        var current = activity
        while (true) {
            val next = generateSequence { shadowOf(current).nextStartedActivity }
                .onEach { if (it.component == null) println("-- system: ${it.action}") }
                .firstOrNull { it.component != null } ?: return current
            current = start(next)
        }
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}: ${texts(root).joinToString(" | ")}")
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/%02d_%s.png".format(++screens, activity.javaClass.simpleName))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun find(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    private fun tap(activity: Activity, text: String): Activity {
        var view = find(activity.window.decorView, text) ?: error("no \"$text\" on ${activity.javaClass.simpleName}")
        while (!view.hasOnClickListeners()) view = view.parent as View
        println("-- tap \"$text\"")
        view.performClick()
        settle()
        return routeFrom(activity)
    }

    @Test
    fun startsFromTheManifestAndShowsTheFirstMenu() {
        var activity = routeFrom(start(launcherIntent()))

        assertEquals("DrillStudyAppActivity", activity.javaClass.simpleName)
        assertTrue(texts(activity.window.decorView).containsAll(listOf("Basic course", "Advanced course")))

        System.getProperty("taps").orEmpty().split("|").filter { it.isNotBlank() }.forEach {
            activity = tap(activity, it)
        }
    }
}
