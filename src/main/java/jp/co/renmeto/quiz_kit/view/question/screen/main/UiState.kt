/*
 * Describes what the question screen draws: background image and color, plus the active
 * sub-screen.
 */
package jp.co.renmeto.quiz_kit.view.question.screen.main

import jp.co.renmeto.quiz_kit.view.question.screen.writing.WritingQuestionViewModel

data class UIState(
    val backgroundImage: Int,
    val backgroundColor: Int,
    val screen: Screen,
) {
    /**
     * Each variant carries the view model that drives it.
     */
    sealed class Screen {
        data class Writing(
            val viewModel: WritingQuestionViewModel,
        ): Screen()
    }
}
