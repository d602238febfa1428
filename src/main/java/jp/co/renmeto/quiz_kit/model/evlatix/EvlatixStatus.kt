/*
 * Lists the card states with display strings; fromCaseName matches constant names ignoring case,
 * not rawValue, so "ok" gives null.
 */
package jp.co.renmeto.quiz_kit.model.evlatix

/**
 * カード状態
 * @property rawValue 表示用の文字列
 */
enum class EvlatixStatus(val rawValue: String) {
  /** 未チェック */
  UNCHALLENGED("未学習"),
  /** 不正解 */
  UNCLEARED("NG"),
  /** 正解 */
  CLEARED("OK");

  companion object {
    fun fromCaseName(name: String): EvlatixStatus? {
      return entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
  }
}
