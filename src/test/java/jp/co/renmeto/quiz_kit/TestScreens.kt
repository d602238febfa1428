package jp.co.renmeto.quiz_kit

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import app.lifecycle.QuizLauncher
import com.android.billingclient.api.BillingClient
import java.io.File
import java.time.Duration
import jp.co.renmeto.quiz_kit.model.entity.type.BillingProductType
import jp.co.renmeto.quiz_kit.model.infrastructure.repository.BillingProductRepositoryImpl
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.view.question.activity.QuizChallengeActivity
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

// What the screen tests share: the main looper's clock, a quiz's start, the views and Compose nodes on a screen, screenshots.

fun settle(seconds: Long = 2) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

/**
 * Android's part of the app's start that Robolectric leaves out: the main process, named after the package, runs the
 * manifest's startup provider (process lifecycle, WorkManager) before the test. Each test is a new process on Android,
 * but the androidx process singletons outlive a test of the same sandbox here: they are reset after it, so the next
 * test's application starts with new ones.
 */
class AndroidStart : ExternalResource() {
    // Runs before each test, so the application exists but no activity has been started.
    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        // The process name equals the package name, so the app reads as running in its main
        // process.
        app.applicationInfo.processName = app.packageName
        // The authority is the one the androidx startup provider is registered under in the merged
        // manifest.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    override fun after() {
        // With these left set, the next test's initializers would return objects built for the
        // previous application.
        listOf("sInstance" to AppInitializer::class.java, "sDefaultInstance" to WorkManagerImpl::class.java, "sDelegatedInstance" to WorkManagerImpl::class.java)
            .forEach { (field, type) -> ReflectionHelpers.setStaticField(type, field, null) }
        val process = ProcessLifecycleOwner.get()
        // Restores the fields ProcessLifecycleOwner starts with, so the next test sees the process
        // go through start and resume again.
        mapOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true, "registry" to LifecycleRegistry(process))
            .forEach { (field, value) -> ReflectionHelpers.setField(process, field, value) }
    }
}

/** Starts the quiz as its challenge-list cell does, settling [seconds] after each step. */
fun launch(quiz: Quiz, seconds: Long = 2): QuizChallengeActivity {
    // A bare activity stands in for the challenge list as the context the launcher starts from.
    val list = Robolectric.buildActivity(Activity::class.java).setup().get()
    QuizLauncher.launchQuizChallengeDelayed(list, quiz)
    // The launch is delayed, so the clock must pass before nextStartedActivity holds the challenge
    // intent.
    settle(seconds)
    return Robolectric.buildActivity(QuizChallengeActivity::class.java, shadowOf(list).nextStartedActivity).setup().get().also { settle(seconds) }
}

/** The views of [type] shown under [v] that pass [test]. */
fun <T : View> shown(v: View, type: Class<T>, test: (T) -> Boolean = { true }): List<T> = when {
    // A view that is not shown hides its whole subtree.
    !v.isShown -> emptyList()
    type.isInstance(v) && test(type.cast(v)!!) -> listOf(type.cast(v)!!)
    v is ViewGroup -> (0 until v.childCount).flatMap { shown(v.getChildAt(it), type, test) }
    else -> emptyList()
}

/** The text view showing [text] under [view]. */
fun find(view: View, text: String): View? = when {
    // Matches only the whole text, not a part of it.
    view is TextView && view.text.toString() == text -> view
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
    else -> null
}

/** Saves the screen as target/screens/[name].png. */
fun snap(activity: Activity, name: String) {
    val root = activity.window.decorView
    // Both sides are at least 1 px, because createBitmap rejects a zero size. A screen that was
    // never laid out is saved as a 1×1 image.
    val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    root.draw(Canvas(bitmap))
    // Creates target/screens/<test>/ on first use.
    File("target/screens/$name.png").apply { parentFile.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
}

/** The merged semantics nodes of the Compose views under [view], each after a layout pass (cells compose while measured). */
@OptIn(ExperimentalComposeUiApi::class)
fun composeNodes(view: View): List<SemanticsNode> {
    fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
    return when (view) {
        is ViewRootForTest -> view.measureAndLayoutForTest().let { all(view.semanticsOwner.rootSemanticsNode) }
        is ViewGroup -> (0 until view.childCount).flatMap { composeNodes(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/**
 * Empty for a node that carries no text.
 */
fun composeTexts(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

/** The account and the app's saved purchases outlive a test in this JVM: clear both. */
fun clearPurchases() {
    // Both the store's purchases and the app's record of them must go, or a restore in the next
    // test brings the ads-off state back.
    BillingClient.purchases.clear()
    BillingProductType.entries.forEach { BillingProductRepositoryImpl.shared.removePurchase(it.id) }
}
