package jp.co.renmeto.quiz_kit.view.result.screen.writing

/**
 * Sealed, so a when over these appear and disappear actions can be exhaustive.
 */
sealed class ScreenAction {
    data object OnAppear : ScreenAction()
    data object OnDisappear : ScreenAction()
}
