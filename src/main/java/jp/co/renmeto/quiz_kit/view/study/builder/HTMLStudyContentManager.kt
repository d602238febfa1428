/*
 * Builds a study-content entry that shows an HTML page bundled in the app's assets. The companion
 * factory parses a semicolon-separated argument string into a display name and an asset file path.
 * When the entry is opened, openStudyContent reads that asset under data_html/, replaces the
 * banner ad placeholder, and sends the finished text to HTMLActivity in an Intent. Both
 * challenge-list renderers and the list image use the same HTML-content drawables.
 */
package jp.co.renmeto.quiz_kit.view.study.builder

import android.app.Activity
import android.content.Context
import android.content.Intent
import java.io.BufferedReader
import java.io.InputStreamReader
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.feature.LocaleEnFeature
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.common.activity.HTMLActivity
import jp.co.renmeto.quiz_kit.view.study.activity.CellRenderer
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

class HTMLStudyContentManager(name: String, val filePath: String) : StudyContentManager(name) {

    /**
     * Reads the asset line by line and appends '\n' after every line, so a non-empty file always
     * ends with a newline and an empty file gives "". The bytes are decoded with the reader's
     * default charset.
     */
    private fun loadHtmlFromAssets(context: Context, fileName: String): String {
        val streams = context.assets.open(fileName)

        val br = BufferedReader(InputStreamReader(streams))
        val sb = StringBuilder()
        var line: String? = br.readLine()

        while (line != null) {
            sb.append(line).append('\n')
            line = br.readLine()
        }

        br.close()
        return sb.toString()
    }

    /**
     * When the ad spot is enabled, every occurrence of the literal placeholder becomes the spot's
     * WebView tag. Otherwise the placeholder is removed, so no raw marker reaches the page.
     */
    private fun replaceAdTagOfHTml(html: String) : String {
        val tag = if(AppState.adManager.HTMLStudyContentBannerAdSpot.enabled) AppState.adManager.HTMLStudyContentBannerAdSpot.createHTMLTagForWebView() else ""
        return html.replace("#{HTMLStudyContentBannerAdTag}", tag)
    }

    companion object {
        /**
         * The argument needs exactly three ';'-separated parts, and the first part is ignored
         * here. For example, "HTML;Glossary; glossary.html" gives name "Glossary" and filePath
         * "glossary.html". Two or four parts throw IllegalArgumentException.
         */
        fun makeHTMLStudyContentManagerFrom(argumentString: String): HTMLStudyContentManager {

            val argumentStringList = argumentString.split(";")

            if (argumentStringList.size != 3) {
                throw IllegalArgumentException(argumentString + " should be like GlossaryHTML;用語集;kiseidairi.html")
            }

            return HTMLStudyContentManager(argumentStringList[1].trim(), argumentStringList[2].trim())
        }
    }


    override fun createChallengeListCellRenderer(): QKViewModelCellRenderer<StudyObject> {
        return CellRenderer<StudyObject>(
            R.drawable.qk_challenge_list_html_study_content_cell_background
        )
    }

    override fun createDrillChallengeListCellRenderer(): QKViewModelCellRenderer<Quiz> {
        return CellRenderer<Quiz>(R.drawable.qk_challenge_list_html_study_content_cell_background)
    }

    override val imageResId: Int
        get() = R.drawable.qk_challenge_list_html_study_content

    override fun openStudyContent(quizCategory: QuizCategory, activity: Activity) {

        val intent = Intent(activity, HTMLActivity::class.java)
        intent.putExtra("jp.co.renmeto.quiz_kit.title_name", name)
        // The asset is loaded and processed on the calling thread before the Activity starts. The
        // path passes through LocaleEnFeature.getLocaledName first.
        val html = replaceAdTagOfHTml(loadHtmlFromAssets(activity, LocaleEnFeature.getLocaledName(activity, "data_html/$filePath")))
        intent.putExtra("jp.co.renmeto.quiz_kit.title_name", name)
        intent.putExtra("jp.co.renmeto.quiz_kit.url", "file:///android_asset/data_html/")
        intent.putExtra("jp.co.renmeto.quiz_kit.text", html)
        // The unlocalized filePath is sent as the screen-name parameter.
        intent.putExtra("jp.co.renmeto.quiz_kit.text.screen_name_param", filePath)

        activity.startActivity(intent)
    }
}
