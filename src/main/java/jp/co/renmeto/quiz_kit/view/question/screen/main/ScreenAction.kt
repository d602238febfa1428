/*
 * Appear and disappear lifecycle events, sent to the question screen as actions.
 */
package jp.co.renmeto.quiz_kit.view.question.screen.main

sealed class ScreenAction {
    data object OnAppear: ScreenAction()
    data object OnDisappear: ScreenAction()
}
