/*
 * The base type for the study content attached to a quiz category. Subclasses supply the two list
 * cell renderers, a drawable id, and the action that opens the content. By default online checking
 * is off and the offline message is the empty-string resource. The companion factory picks the
 * subclass from a type string.
 */
package jp.co.renmeto.quiz_kit.view.study.builder

import android.app.Activity
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

abstract class StudyContentManager(val name: String) {
    open val isCheckOnline: Boolean = false

    @StringRes
    open fun offlinePromptMessageResourceID(): Int {
        return R.string.qk_empty
    }

    abstract fun createChallengeListCellRenderer(): QKViewModelCellRenderer<StudyObject>

    abstract fun createDrillChallengeListCellRenderer(): QKViewModelCellRenderer<Quiz>

    @get:DrawableRes
    abstract val imageResId: Int

    abstract fun openStudyContent(quizCategory: QuizCategory, activity: Activity)

    companion object {
        // Any type starting with "HTML" is parsed by the HTML factory, which can throw. Every
        // other string, including "", returns the shared NullStudyContentManager.I.
        fun makeStudyContentManagersFrom(type: String): StudyContentManager {
            return if (type.startsWith("HTML")) {
                HTMLStudyContentManager.makeHTMLStudyContentManagerFrom(type)
            } else {
                NullStudyContentManager.I
            }
        }
    }


}
