/*
 * A cell for one QuizCategoryGallery, drawn with the layout passed in. A tap plays the selection
 * sound and opens GalleryKanjiKakiQuestionsActivity for the gallery's quiz category.
 */
package gallery

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import intents.QuizCategoryIntentReader
import jp.co.renmeto.quiz_kit.AppState
import jp.co.renmeto.quiz_kit.model.common.GR
import jp.co.renmeto.quiz_kit.model.study.QuizCategoryGallery
import jp.co.renmeto.quiz_kit.view.kanjikaki.GalleryKanjiKakiQuestionsActivity
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer
import jp.co.renmeto.quiz_kit.view.study.viewmodel.ResettableCellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.StudyObjectCellRenderer

/**
 * クイズカテゴリの問題のギャラリーを開くセル
 */
class GalleryCell(
    override val model: QuizCategoryGallery,
    private val layoutResId: Int,
    clickLocker: ClickLocker
) : ResettableCellViewModel(clickLocker) {

    /**
     * A new StudyObjectCellRenderer is made with this cell's own layout instead of a style-chosen
     * one.
     */
    override fun createRenderer(): QKViewModelCellRenderer<*> = StudyObjectCellRenderer(layoutResId)

    override fun performAction(activity: FragmentActivity) {
        GR.i().oggSoundPlayer.play(AppState.style.selectStudyObjectResID())
        val intent = Intent(activity, GalleryKanjiKakiQuestionsActivity::class.java)
        // Only the category's ID goes into the intent. QuizCategoryIntentReader.read turns it back
        // into a category and falls back to the first category when the ID is missing or unknown.
        QuizCategoryIntentReader.putQuizCategory(intent, model.quizCategory)
        // startActivity is called after the extra is put, so the ID reaches the new activity.
        activity.startActivity(intent)
    }
}
