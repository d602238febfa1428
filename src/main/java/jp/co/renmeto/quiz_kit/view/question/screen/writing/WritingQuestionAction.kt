/*
 * Defines a closed set of screen actions, so a when over it can cover all four: two argument-free
 * objects and two data classes carrying tapped button text or a dialog index.
 */
package jp.co.renmeto.quiz_kit.view.question.screen.writing

public sealed class WritingQuestionAction {

    data object OnAppear : WritingQuestionAction() {

        override fun toString(): String {
            return "OnAppear"
        }
    }

    data object OnDisappear : WritingQuestionAction() {

        override fun toString(): String {
            return "OnDisappear"
        }
    }

    data class OnTapButton(val text: String) : WritingQuestionAction()
    data class OnTapDialog(val index: Int?) : WritingQuestionAction()
}
