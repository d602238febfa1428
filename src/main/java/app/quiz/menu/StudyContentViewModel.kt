/*
 * Turns a StudyContentManager into a menu cell: the manager supplies the cell's name, image,
 * renderer, online-check flag and offline message, and opens the content when tapped. Name, image
 * and online settings are read at construction, while the renderer is requested when
 * createRenderer runs.
 */
package app.quiz.menu

import androidx.fragment.app.FragmentActivity
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.common.VirtualTextImageQuiz
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.builder.StudyContentManager
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

/**
 * The online-check flag and offline prompt resource id are read once here and handed to
 * CellViewModel.
 */
class StudyContentViewModel(
    quizCategory: QuizCategory,
    private val studyContentManager: StudyContentManager,
    clickLocker: ClickLocker
) :
CellViewModel(clickLocker, studyContentManager.isCheckOnline, studyContentManager.offlinePromptMessageResourceID()) {
    private val virtualQuiz: VirtualTextImageQuiz = VirtualTextImageQuiz(quizCategory, studyContentManager.name, studyContentManager.imageResId)

    override fun createRenderer(): QKViewModelCellRenderer<*> =
        studyContentManager.createDrillChallengeListCellRenderer()

    override fun performAction(activity: FragmentActivity) {
        GR.i().oggSoundPlayer.play(AppState.style.selectStudyObjectResID())
        // model.quizCategory is the category passed to this constructor, carried by the virtual
        // quiz.
        studyContentManager.openStudyContent(model.quizCategory, activity)
    }

    override val model: VirtualTextImageQuiz
        get() = virtualQuiz
}
