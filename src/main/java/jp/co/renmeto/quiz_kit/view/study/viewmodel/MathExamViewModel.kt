/*
 * Fixed cell about the mathematics certification exam. It shows a virtual study object with a
 * Japanese title and renders through the special study-object layout. A tap plays the quiz sound
 * and opens an external web page.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import androidx.fragment.app.FragmentActivity
import app.util.AppLauncher
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.ClickLocker

class MathExamViewModel(clickLocker: ClickLocker) : ResettableCellViewModel(clickLocker) {
    /**
     * Icon id 0 is not a valid resource id, so no drawable is supplied.
     */
    private val studyObject: StudyObject = VirtualStudyObject("数学検定について", 0)

    override fun createRenderer(): QKViewModelCellRenderer<*> {
        return StudyObjectCellRenderer(R.layout.qk_study_object_special_cell)
    }

    override fun performAction(activity: FragmentActivity) {
        GR.i().oggSoundPlayer.play(AppState.style.selectQuizResID())
        AppLauncher.openUrl(activity, "https://quiz.example/trainingsuken/suken.html", true, false)
    }

    override val model: StudyObject
        get() = studyObject
}
