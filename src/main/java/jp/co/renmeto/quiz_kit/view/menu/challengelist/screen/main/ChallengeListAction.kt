/*
 * Actions the challenge list screen sends when it appears and when it is disposed.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.main

sealed class ChallengeListAction {
    /**
     * 画面表示時のアクション
     */
    data object OnAppear: ChallengeListAction()

    /**
     * 画面非表示時のアクション
     */
    data object OnDisappear: ChallengeListAction()
}
