/*
 * A subject group cell: it draws with the renderer it is given and, when chosen, plays the select
 * sound and starts the screen class it was given, with the subject group put in the intent.
 */
package jp.co.renmeto.quiz_kit.view.study.viewmodel

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.SubjectGroup
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import reader.SubjectGroupIntentReader

/**
 * 科目グループのセル。選ぶと [cellViewClass] の画面でその科目グループを開く
 */
class SubjectGroupViewModel(
    override val model: SubjectGroup,
    private val cellRenderer: QKViewModelCellRenderer<*>,
    private val cellViewClass: Class<*>?,
    clickLocker: ClickLocker
) : ResettableCellViewModel(clickLocker) {

    /**
     * Returns the renderer passed in, not a new one per call.
     */
    override fun createRenderer(): QKViewModelCellRenderer<*> = cellRenderer

    override fun performAction(activity: FragmentActivity) {
        GR.i().oggSoundPlayer.play(AppState.style.selectStudyObjectResID())
        val intent = Intent(activity, cellViewClass)
        SubjectGroupIntentReader.putSubjectGroup(intent, model)
        activity.startActivity(intent)
    }
}
