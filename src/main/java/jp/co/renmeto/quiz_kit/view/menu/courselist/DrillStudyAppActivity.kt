/*
 * Adapts SubjectStudyActivity for drill study through two hooks: cells open
 * DrillStudySubjectGroupActivity, and cells are drawn by the drill subject cell renderer from the
 * app-wide style.
 */
package jp.co.renmeto.quiz_kit.view.menu.courselist

import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.view.menu.subjectlist.DrillStudySubjectGroupActivity
import jp.co.renmeto.quiz_kit.view.study.activity.SubjectStudyActivity
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

class DrillStudyAppActivity : SubjectStudyActivity() {
    override fun getCellViewClass(): Class<*> {
        return DrillStudySubjectGroupActivity::class.java
    }

    override fun createCellRenderer(): QKViewModelCellRenderer<*> {
        return AppState.style.drillSubjectCellViewRenderer()
    }
}
