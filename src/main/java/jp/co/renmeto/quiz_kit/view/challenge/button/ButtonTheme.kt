package jp.co.renmeto.quiz_kit.view.challenge.button

/**
 * 文字幅に合わせるボタンの色と余白（全ボタンで共有）
 */
class ButtonTheme(val background: Int, val input: Int, val text: Int, val innerPadding: Int)
