/*
 * A study-list cell for one Subject. Its renderer is picked by whether the subject has an image. A
 * tap plays the selection sound and opens DrillStudySubjectActivity with the subject stored in the
 * intent.
 */
package drill

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.Subject
import jp.co.renmeto.quiz_kit.view.menu.categorylist.DrillStudySubjectActivity
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.view.study.viewmodel.ResettableCellViewModel
import navigation.SubjectIntentReader

/**
 * ドリルの科目のセル。選ぶとその科目のクイズカテゴリ一覧を開く
 */
class DrillSubjectCellViewModel(override val model: Subject, clickLocker: ClickLocker) :
    ResettableCellViewModel(clickLocker) {

    /**
     * Both renderers come from AppState.style. The one for subjects with an image is used only
     * when model.hasImage is true.
     */
    override fun createRenderer(): QKViewModelCellRenderer<*> =
        if (model.hasImage) AppState.style.drillSubjectHasImageCellViewRenderer()
        else AppState.style.drillSubjectCellViewRenderer()

    override fun performAction(activity: FragmentActivity) {
        // The sound starts before the activity is launched.
        GR.i().oggSoundPlayer.play(AppState.style.selectStudyObjectResID())
        val intent = Intent(activity, DrillStudySubjectActivity::class.java)
        // The subject must be put before startActivity, because extras added after the call do not
        // reach the started activity.
        SubjectIntentReader.putSubject(intent, model)
        activity.startActivity(intent)
    }
}
