/*
 * Specializes the category list for drill subjects: it picks the layout by whether the subject's
 * first category has an image, and wraps each category in a view model given the screen's
 * clickLocker.
 */
package jp.co.renmeto.quiz_kit.view.menu.categorylist

import jp.co.renmeto.quiz_kit.AppState as ElviNorAppState
import jp.co.renmeto.quiz_kit.model.study.QuizCategory
import jp.co.renmeto.quiz_kit.view.study.viewmodel.CellViewModel
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QuizCategoryViewModel

class DrillStudySubjectActivity : QuizCategoryListActivity() {
    override val layoutResID: Int
        get() = if (subject.quizCategories.first().hasImage)
                ElviNorAppState.style.drillSubjectHasImageLayoutResID()
            else
                ElviNorAppState.style.drillSubjectLayoutResID()

    override fun createCategoryCell(quizCategory: QuizCategory): CellViewModel {
        return QuizCategoryViewModel(quizCategory, clickLocker)
    }
}
