/*
 * List cell that opens an HTML menu content page. Its model is a virtual study object built from
 * the content's name and a fixed icon, and it is drawn with a dedicated background. A tap plays
 * the selection sound and then opens the content.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.R
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.feature.HTMLMenuContent
import jp.co.renmeto.quiz_kit.model.study.StudyObject
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.activity.CellRenderer

/**
 * Passes false and 0 to the base constructor, where the other cells use its defaults.
 */
class HtmlMenuViewModel(private val htmlMenuContent: HTMLMenuContent, clickLocker: ClickLocker) : ResettableCellViewModel(clickLocker, false, 0) {
    private val studyObject: StudyObject = VirtualStudyObject(htmlMenuContent.name, R.drawable.qk_challenge_list_html_study_content)

    override fun createRenderer(): QKViewModelCellRenderer<*> {
        return CellRenderer<StudyObject>(R.drawable.qk_challenge_list_html_study_content_cell_background)
    }

    override fun performAction(activity: FragmentActivity) {
        GR.i().oggSoundPlayer.play(AppState.style.selectStudyObjectResID())

        htmlMenuContent.open(activity)
    }

    override val model: StudyObject
        get() = studyObject
}
