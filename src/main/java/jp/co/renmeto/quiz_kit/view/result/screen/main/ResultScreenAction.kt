package jp.co.renmeto.quiz_kit.view.result.screen.main

/**
 *  結果画面で発生する操作
 */
sealed class ResultScreenAction {
    /** 画面表示 */
    data object OpenAction : ResultScreenAction()
    /** 戻るボタン */
    data object BackAction : ResultScreenAction()
    /** 問題セルのリンク */
    data class QuestionAction(val index: Int) : ResultScreenAction()
    /** 問題セルのブックマーク */
    data class BookmarkAction(val index: Int) : ResultScreenAction()
    /** タイトルバーのアイコン */
    data class ChallengeDetailAction(val index: Int) : ResultScreenAction()
    /** 下部のボタン（TOP・もう一度・次へ） */
    data class ButtonAction(val index: Int) : ResultScreenAction()
    /** ダイアログのボタン（nullは閉じるだけ） */
    data class DialogAction(val index: Int?) : ResultScreenAction()
    /** 画面終了 */
    data object CloseAction : ResultScreenAction()
}
