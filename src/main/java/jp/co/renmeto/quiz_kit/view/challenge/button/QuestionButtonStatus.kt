package jp.co.renmeto.quiz_kit.view.challenge.button

/**
 * 入出力ボタンの状態。UNUSED: 空き、USED: 文字が入っている、SELECTED: 選択中（入力待ち）
 */
enum class QuestionButtonStatus {
    UNUSED, USED, SELECTED
}
