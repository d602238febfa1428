/*
 * Opens a category's HTML study content from the study screen and checks the page that
 * HTMLActivity loads. The cell's view model is built for the first category that has study
 * content, and its action is performed on the study activity. The resulting HTMLActivity intent is
 * then used to build that activity, and the WebView's last loadDataWithBaseURL call is inspected
 * for the title, the asset base URL and the glossary markup.
 */
package jp.co.renmeto.quiz_kit.view.study.builder

import android.os.Looper
import android.webkit.WebView
import app.quiz.menu.StudyContentViewModel
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.view.common.activity.HTMLActivity
import jp.co.renmeto.quiz_kit.view.menu.courselist.DrillStudyAppActivity
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A category's HTML study content cell opens its page from the app's assets. */
@RunWith(RobolectricTestRunner::class)
class HTMLStudyContentTest {
    @Test
    fun theGlossaryCellShowsTheSamplePage() {
        val study = Robolectric.buildActivity(DrillStudyAppActivity::class.java).setup().get()
        // single() requires that category to hold exactly one study content manager.
        val category = AppState.model.quizCategories.first { it.studyContentManagers.isNotEmpty() }

        StudyContentViewModel(category, category.studyContentManagers.single(), ClickLocker()).performAction(study)
        shadowOf(Looper.getMainLooper()).idle()
        // Takes started intents until one targets HTMLActivity, skipping any others.
        // generateSequence stops at the first null, so first throws if no such intent was started.
        val intent = generateSequence { shadowOf(study).nextStartedActivity }.first { it.component?.className == HTMLActivity::class.java.name }
        val page = Robolectric.buildActivity(HTMLActivity::class.java, intent).setup().get()

        assertEquals("Glossary", page.title)
        val loaded = shadowOf(page.findViewById<WebView>(R.id.qk_html_web_view)).lastLoadDataWithBaseURL
        // The data is loaded with the data_html asset folder as its base, so relative references
        // in the page resolve against the app's assets.
        assertEquals("file:///android_asset/data_html/", loaded.baseUrl)
        assertTrue(loaded.data.contains("<dt>apple</dt>"))
        assertTrue(loaded.data.contains("</dd>\n<dt>grape</dt>")) // the page keeps its line breaks
    }
}
