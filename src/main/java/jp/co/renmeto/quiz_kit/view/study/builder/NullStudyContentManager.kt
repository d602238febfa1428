package jp.co.renmeto.quiz_kit.view.study.builder

import android.app.Activity
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.activity.CellRenderer
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * Fallback for types not starting with "HTML". It has an empty name, resource id 0 and opens
 * nothing. Use the shared instance I.
 */
class NullStudyContentManager private constructor() : StudyContentManager("") {

    override fun createChallengeListCellRenderer(): QKViewModelCellRenderer<StudyObject> {
        return CellRenderer(0)
    }

    override fun createDrillChallengeListCellRenderer(): QKViewModelCellRenderer<Quiz> {
        return CellRenderer(0)
    }

    override val imageResId: Int
        get() = 0

    override fun openStudyContent(quizCategory: QuizCategory, activity: Activity) {}

    companion object {
        @JvmField
        val I = NullStudyContentManager()
    }
}
