/*
 * Builds a quiz view model that passes its quiz and click locker straight to QuizViewModel and
 * changes only which cell renderer it supplies.
 */
package app.quiz.menu

import app.quiz.cell.SpecialQuizCellRenderer
import jp.co.renmeto.quiz_kit.model.study.Quiz
import jp.co.renmeto.quiz_kit.view.study.ClickLocker
import jp.co.renmeto.quiz_kit.view.study.viewmodel.QKViewModelCellRenderer

class PlainQuizViewModel(quiz: Quiz, clickLocker: ClickLocker) :
    QuizViewModel(quiz, clickLocker) {

    /**
     * Reads SpecialQuizCellRenderer.instance on each call.
     */
    override fun createRenderer(): QKViewModelCellRenderer<*> =
        SpecialQuizCellRenderer.instance
}
