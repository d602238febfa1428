/*
 * Actions from the classical challenge list screen: being shown or disposed, back presses, taps on
 * items, challenges, the sale product, the category info and a content manager, and a dialog
 * result.
 */
package jp.co.renmeto.quiz_kit.view.menu.challengelist.screen.classical

/**
 * 旧来のチャレンジ一覧画面のアクション
 */
sealed class ChallengeListAction {
    data object ScreenShown : ChallengeListAction()
    /**
     * The index is nullable, so a dialog action can carry no chosen position.
     */
    data class DialogActionEvent(val index: Int?) : ChallengeListAction()
    data class ItemSelectedEvent(val index: Int) : ChallengeListAction()
    data class ChallengeOpenEvent(val index: Int) : ChallengeListAction()
    data class ChallengeSelectEvent(val index: Int) : ChallengeListAction()
    data object SaleProductClickedEvent : ChallengeListAction()
    data object OpenCategoryInfoEvent : ChallengeListAction()
    data class ContentManagerClickedEvent(val index: Int) : ChallengeListAction()
    data object BackPressedEvent : ChallengeListAction()
    data object ScreenDisposedEvent : ChallengeListAction()
}
